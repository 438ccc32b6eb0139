// Stands in for de.tavendo.autobahn.WebSocketException (Autobahn|Android, not served by any registry).
package de.tavendo.autobahn;

/**
 * Thrown by {@link WebSocketConnection#connect} when it cannot start a connection.
 */
public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }
}
