// Stands in for de.tavendo.autobahn.WebSocketHandler (Autobahn|Android, not served by any registry).
package de.tavendo.autobahn;

/**
 * Receives the events of a {@link WebSocketConnection} on the main thread; override what you need.
 * Close codes: 1 normal close, 2 could not connect, 3 connection lost.
 */
public class WebSocketHandler {

    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }
}
