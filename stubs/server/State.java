// Stands in for the app's server: its in-memory state, seeded from stubs/server/data.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The server's data: named lists of JSON objects (accounts, projects, orders, bookings ...) read
 * from the data file, changed by the handlers, plus the SMS codes that were sent.
 */
class State {

    AppServer server;
    final JsonObject db;
    private int seq = 1000;
    final Random random = new Random();
    /** phone -> {code, expiry in ms} of the last SMS code sent. */
    final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
    /** phones whose code was checked, so that register/reset may follow. */
    final Map<String, Long> verifiedPhones = new HashMap<String, Long>();
    /** uploaded files by temp path. */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** When this state was loaded; seeded times "... before start" count from here. */
    final long startedAt = System.currentTimeMillis();

    State(JsonObject db) {
        this.db = db;
    }

    /**
     * Reads the data file: the given path, else system property bravalin.server.data, else
     * stubs/server/data.json under the working directory, else server/data.json on the class path.
     */
    static State load(String path) throws IOException {
        if (path == null) {
            path = System.getProperty("bravalin.server.data");
        }
        String text = null;
        if (path != null) {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } else if (new File("stubs/server/data.json").isFile()) {
            text = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()),
                    StandardCharsets.UTF_8);
        } else {
            InputStream in = State.class.getResourceAsStream("/server/data.json");
            if (in == null) {
                throw new IOException("data file not found: stubs/server/data.json or server/data.json");
            }
            text = new String(AppServer.readAll(in), StandardCharsets.UTF_8);
            in.close();
        }
        return new State(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The named list, created empty when the data file has none. */
    JsonArray list(String name) {
        JsonArray a = db.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            db.add(name, a);
        }
        return a;
    }

    /** The named object of the data file (settings, texts ...). */
    JsonObject obj(String name) {
        JsonObject o = db.getAsJsonObject(name);
        if (o == null) {
            o = new JsonObject();
            db.add(name, o);
        }
        return o;
    }

    /** The first item of the list whose key has the value, or null. */
    JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** As find, but a missing item is a failed call with the given text. */
    JsonObject need(String list, String key, String value, String describe) {
        JsonObject o = find(list, key, value);
        if (o == null) {
            throw new AppServer.Fail("001", describe);
        }
        return o;
    }

    /** The items of the list whose key has the value. */
    JsonArray where(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(s(e.getAsJsonObject(), key))) {
                out.add(e);
            }
        }
        return out;
    }

    boolean remove(String list, String key, String value) {
        JsonArray a = list(list);
        for (int i = 0; i < a.size(); i++) {
            if (value != null && value.equals(s(a.get(i).getAsJsonObject(), key))) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        return find("accounts", "token", token);
    }

    /** An account by its account name or its phone. */
    JsonObject userByAccount(String account) {
        JsonObject u = find("accounts", "account", account);
        return u != null ? u : find("accounts", "tel", account);
    }

    String defaultProjectId() {
        return s(obj("settings"), "defaultProjectId");
    }

    /** A new id with the prefix, unique in this run: one that no item of the data holds already. */
    String newId(String prefix) {
        String id;
        do {
            id = prefix + (++seq);
        } while (db.toString().contains("\"" + id + "\""));
        return id;
    }

    String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE)
                + Long.toHexString(System.nanoTime());
    }

    // ---- small JSON helpers ----

    /** The key's value as text, "" when missing or null. */
    static String s(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An object from key, value pairs; values are Strings, numbers, booleans or JsonElements. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) {
            o.addProperty(key, "");
        } else if (v instanceof JsonElement) {
            o.add(key, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(key, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(key, (Boolean) v);
        } else {
            o.addProperty(key, v.toString());
        }
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object v : items) {
            a.add(v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(v.toString()));
        }
        return a;
    }

    /** One page of a list; pages count from 1 (0 is taken as 1). */
    static JsonArray page(JsonArray a, int pageIndex, int pageSize) {
        if (pageSize <= 0) {
            return a;
        }
        int from = (Math.max(pageIndex, 1) - 1) * pageSize;
        JsonArray out = new JsonArray();
        for (int i = from; i < a.size() && i < from + pageSize; i++) {
            out.add(a.get(i));
        }
        return out;
    }

    /** A copy of the list, newest (last added) first. */
    static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) {
            out.add(a.get(i));
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
