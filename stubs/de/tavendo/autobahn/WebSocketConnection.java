// Stands in for de.tavendo.autobahn.WebSocketConnection (Autobahn|Android, not served by any registry);
// hands on to the served org.java-websocket client.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A WebSocket client connection. {@link #connect} opens it in the background; the handler's
 * callbacks arrive on the main thread.
 */
public class WebSocketConnection {

    private static final int CLOSE_NORMAL = 1;
    private static final int CLOSE_CANNOT_CONNECT = 2;
    private static final int CLOSE_CONNECTION_LOST = 3;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Client mClient;

    /**
     * Opens a connection to a ws:// or wss:// address.
     *
     * @throws WebSocketException when already connected or the address is not a WebSocket address
     */
    public void connect(String wsUri, WebSocketHandler handler) throws WebSocketException {
        if (isConnected()) {
            throw new WebSocketException("already connected");
        }
        URI uri;
        try {
            uri = new URI(wsUri);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid WebSocket URI");
        }
        if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme())) {
            throw new WebSocketException("unsupported scheme for WebSocket URI");
        }
        mClient = new Client(uri, handler);
        mClient.connect();
    }

    public boolean isConnected() {
        return mClient != null && mClient.isOpen();
    }

    /** Closes the connection; the handler then gets onClose with code 1. */
    public void disconnect() {
        if (mClient != null) {
            mClient.close();
        }
    }

    /** Forwards the client's events, from its own thread, to the handler on the main thread. */
    private class Client extends WebSocketClient {

        private final WebSocketHandler mHandler;
        private boolean mOpened;

        Client(URI uri, WebSocketHandler handler) {
            super(uri);
            mHandler = handler;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            mOpened = true;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.onOpen();
                }
            });
        }

        @Override
        public void onMessage(final String message) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.onTextMessage(message);
                }
            });
        }

        @Override
        public void onClose(int code, final String reason, boolean remote) {
            final int closeCode;
            if (!mOpened) {
                closeCode = CLOSE_CANNOT_CONNECT;
            } else if (code == CloseFrame.NORMAL) {
                closeCode = CLOSE_NORMAL;
            } else {
                closeCode = CLOSE_CONNECTION_LOST;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.onClose(closeCode, reason);
                }
            });
        }

        @Override
        public void onError(Exception ex) {
            // onClose follows every error that ends the connection.
        }
    }
}
