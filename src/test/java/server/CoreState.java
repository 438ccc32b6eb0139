package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

/**
 * Test access to the in-process server replacement's state (the server that
 * com.bravalin.o.StartApp.prepare() started): SMS codes sent, settings and lists.
 */
public final class CoreState {

    private CoreState() {
    }

    private static State state() {
        try {
            Field f = Class.forName("com.bravalin.o.StartApp").getDeclaredField("server");
            f.setAccessible(true);
            return ((AppServer) f.get(null)).state;
        } catch (Exception e) {
            throw new IllegalStateException("server not started", e);
        }
    }

    /** The last SMS code sent to the phone, or null. */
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

    /** The lock the server holds while it answers. */
    public static Object lock() {
        return state();
    }
}
