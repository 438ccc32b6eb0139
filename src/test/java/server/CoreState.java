package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Test access to the in-process server replacement's state (the server that
 * com.bravalin.o.StartApp.prepare() started): SMS codes sent, settings, lists, accounts and orders.
 */
public final class CoreState {

    private CoreState() {
    }

    private static State state() {
        AppServer server = com.bravalin.o.StartApp.server();
        if (server == null) {
            throw new IllegalStateException("server not started");
        }
        return server.state;
    }

    /** The last SMS (or mail) code sent to the phone or account, or null. */
    public static String smsCode(String phone) {
        synchronized (state()) {
            String[] sent = state().smsCodes.get(phone);
            return sent == null ? null : sent[0];
        }
    }

    /** The server's settings object (latestVersion ...), to change under the state's lock. */
    public static JsonObject settings() {
        return state().obj("settings");
    }

    /** A named list of the data (accounts, notices, feedbacks ...). */
    public static JsonArray list(String name) {
        return state().list(name);
    }

    /** The account with this login name, or null. */
    public static JsonObject account(String account) {
        return state().userByAccount(account);
    }

    /** An order (a Gson JsonObject, to put it in a given state), or null. */
    public static JsonObject order(String id) {
        return state().find("orders", "id", id);
    }

    /** The lock the server holds while it answers. */
    public static Object lock() {
        return state();
    }
}
