// Stand-in replacing autobahn-android (de.tavendo.autobahn), which no registry serves; hands on to
// the served okhttp 3.14.9 WebSocket.
package de.tavendo.autobahn;

/**
 * Stand-in for autobahn-android's WebSocketHandler (not served by any registry): receives the
 * events of one WebSocketConnection.connect, on the main thread. Every method does nothing
 * unless overridden.
 */
public class WebSocketHandler {

    public void onOpen() {
    }

    /**
     * The connection ended: code and reason from the peer's close frame, or 1006 (abnormal
     * closure, RFC 6455) with the failure's message when it could not connect or was lost.
     */
    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }

    /** A text frame's UTF-8 bytes; comes right after onTextMessage for the same frame. */
    public void onRawTextMessage(byte[] payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }
}
