// Stand-in replacing a Volley fork (com.android.volley.listener, toolbox.FileDownloader), which no
// registry serves; built on the served volley 1.2.1.
package com.android.volley.listener;

import com.android.volley.VolleyError;

/**
 * Stand-in for the Listener of a Volley fork (not served by any registry; the served
 * com.android.volley:volley:1.2.1 has no such type).
 *
 * Receives the outcome of a request. When a request ends, onFinish comes first, then exactly one
 * of onSuccess or onError; a cancelled request only gets onFinish. onProgressChange reports the
 * bytes done so far while a transfer runs. All calls arrive on the main thread.
 */
public abstract class Listener<T> {

    /** The request ended, whatever the outcome. Comes before onSuccess / onError. */
    public void onFinish() {
    }

    public void onSuccess(T response) {
    }

    public void onError(VolleyError error) {
    }

    /**
     * @param fileSize       total bytes, or -1 when the server does not tell
     * @param downloadedSize bytes transferred so far
     */
    public void onProgressChange(long fileSize, long downloadedSize) {
    }
}
