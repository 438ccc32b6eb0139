// Stands in for the app's server: its pass-code push WebSocket,
// ws://host:(HTTP port + 1)/pass_code_push/01/<token> and /02/<token>.
package server;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;

/**
 * Pushes pass-code events to the connected app: "connect" on opening (the private code values,
 * the active time and the current code), "updateQrVal" when the code is renewed and "openDoor"
 * when a door reader took the code.
 */
class PassCodePush extends WebSocketServer {

    private static final String PREFIX = "/pass_code_push/";
    private final AppServer server;

    PassCodePush(AppServer server, int port) {
        super(new InetSocketAddress(port));
        this.server = server;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        JsonObject user = null;
        if (path.startsWith(PREFIX)) {
            String[] parts = path.substring(PREFIX.length()).split("/");
            if (parts.length == 2 && ("01".equals(parts[0]) || "02".equals(parts[0]))) {
                synchronized (server.state) {
                    user = server.state.userByToken(parts[1]);
                }
            }
        }
        if (user == null) {
            AppServer.log("ws " + path + " refused (unknown token)");
            conn.close(1008, "token");
            return;
        }
        String userId = State.s(user, "id");
        conn.setAttachment(userId);
        AppServer.log("ws " + path.substring(0, Math.min(path.length(), PREFIX.length() + 11))
                + "… open for " + userId);
        JsonObject msg;
        synchronized (server.state) {
            msg = message("connect", "000", "连接成功", user);
        }
        conn.send(msg.toString());
    }

    /** A push message with the account's current code values. */
    JsonObject message(String act, String code, String describe, JsonObject user) {
        JsonObject pass = HomeRoutes.passCode(server.state, user);
        return State.o("act", act, "code", code, "describe", describe,
                "privateVal", State.s(user, "privateVal"), "privateNum", State.s(user, "privateNum"),
                "activeTime", server.state.obj("settings").get("passCodeActiveSeconds").getAsInt(),
                "passType", "",
                "qrNum", State.s(pass, "qrNum"), "qrVal", State.s(pass, "qrVal"),
                "loseTime", State.s(pass, "loseTime"));
    }

    /** Sends the message to every open connection of the account. */
    void pushTo(String userId, JsonObject msg) {
        for (WebSocket conn : getConnections()) {
            if (userId.equals(conn.getAttachment()) && conn.isOpen()) {
                conn.send(msg.toString());
            }
        }
        AppServer.log("ws push to " + userId + ": " + msg);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        AppServer.log("ws error: " + ex);
    }

    @Override
    public void onStart() {
    }
}
