/*
 * Fetches an address with GET on a new thread per call and passes the whole reply body, or the
 * exception, to the listener on that thread.
 */
package com.braratia.shesis.utils.httpUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET of an address on a thread of its own (the WeChat sign-in's token and user-info calls).
 */
public class HttpUtil {

    public static void sendHttpRequest(final String address, final HttpCallBackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setRequestMethod("GET");
                    // Each wait is limited to 8 seconds. A slow server ends in a
                    // SocketTimeoutException, which reaches onError.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    // getInputStream throws for an HTTP error status (400 and above), so such
                    // replies go to onError with no body.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line body arrives joined into one
                        // line.
                        response.append(line);
                    }
                    reader.close();
                    if (listener != null) {
                        listener.onFinish(response.toString());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                } finally {
                    if (connection != null) {
                        // Runs after success and failure alike, so the connection is released on
                        // both paths.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
