// Stand-in replacing autobahn-android (de.tavendo.autobahn), which no registry serves; hands on to
// the served okhttp 3.14.9 WebSocket.
package de.tavendo.autobahn;

/**
 * Stand-in for autobahn-android's WebSocketException (not served by any registry): thrown by
 * WebSocketConnection.connect when it cannot start a connection.
 */
public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }

    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
