// Stand-in replacing autobahn-android (de.tavendo.autobahn), which no registry serves; hands on to
// the served okhttp 3.14.9 WebSocket.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Stand-in for autobahn-android's WebSocketConnection (not served by any registry); hands on to
 * okhttp 3's WebSocket. Events reach the handler on the main looper. One connection at a time:
 * connect while one is opening or open throws; after it closes connect may be called again.
 */
public class WebSocketConnection {

    private static final int ABNORMAL_CLOSURE = 1006;
    private static OkHttpClient sClient;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebSocket mWebSocket;
    private boolean mConnected;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .build();
        }
        return sClient;
    }

    public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
        if (mWebSocket != null) {
            throw new WebSocketException("already connected");
        }
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid WebSockets URI: " + wsUri, e);
        }
        mWebSocket = client().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(final WebSocket webSocket, Response response) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebSocket == webSocket) {
                            mConnected = true;
                            handler.onOpen();
                        }
                    }
                });
            }

            @Override
            public void onMessage(final WebSocket webSocket, final String text) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebSocket == webSocket) {
                            // Every text frame goes to both onTextMessage and onRawTextMessage
                            // here; autobahn-android delivers only one of them, the raw bytes only
                            // when its options ask for raw text messages.
                            handler.onTextMessage(text);
                            handler.onRawTextMessage(text.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                });
            }

            @Override
            public void onMessage(final WebSocket webSocket, final ByteString bytes) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebSocket == webSocket) {
                            handler.onBinaryMessage(bytes.toByteArray());
                        }
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(webSocket, handler, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // onClose gets WebSocket close codes here (the peer's code, or 1006 on failure),
                // whereas autobahn-android reports its own small close codes, such as cannot
                // connect or connection lost.
                closed(webSocket, handler, ABNORMAL_CLOSURE, String.valueOf(t.getMessage()));
            }
        });
    }

    /** Delivers onClose once for the socket that is still this connection's. */
    private void closed(final WebSocket webSocket, final WebSocketHandler handler, final int code, final String reason) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebSocket == webSocket) {
                    mWebSocket = null;
                    mConnected = false;
                    handler.onClose(code, reason);
                }
            }
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void sendTextMessage(String payload) {
        if (mWebSocket != null) {
            mWebSocket.send(payload);
        }
    }

    /** Closes the connection normally; the handler gets onClose when it has closed. */
    public void disconnect() {
        if (mWebSocket != null) {
            mConnected = false;
            mWebSocket.close(1000, null);
        }
    }
}
