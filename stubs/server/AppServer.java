// Stands in for the app's server: it answers the paths that the request classes name, from
// in-memory state seeded by stubs/server/data.json, and serves the pass-code push WebSocket.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement of the app's server: a table of path -> handler, the reply envelope
 * {code, describe, data}, and the entry points (main for a stand-alone server, startInProcess for
 * tests and the start example).
 */
public class AppServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A handler: reads the call, reads or changes the state, and returns the reply's data. */
    interface Route {
        Object handle(Call c) throws Exception;
    }

    /** A reply with a code other than "000": code, describe text and optional data. */
    static class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, String describe) {
            this(code, describe, null);
        }

        Fail(String code, String describe, Object data) {
            super(describe);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: its form parameters, uploaded files and the state. */
    static class Call {
        final Map<String, String> params;
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> fileNames = new HashMap<String, String>();
        final State state;

        Call(Map<String, String> params, State state) {
            this.params = params;
            this.state = state;
        }

        /** The parameter's value, "" when it was not sent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The parameter's value, def when it was not sent or empty. */
        String p(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String name, double def) {
            try {
                return Double.parseDouble(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean b(String name) {
            String v = p(name);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        /** The account that the token names; an unknown or missing token is an expired login. */
        JsonObject user() {
            JsonObject u = state.userByToken(p("token"));
            if (u == null) {
                throw new Fail("10000", "登录已过期，请重新登录");
            }
            return u;
        }

        String uid() {
            return State.s(user(), "id");
        }

        /** The project of the call: the projectId sent, else the account's current project. */
        String projectId() {
            String pid = p("projectId");
            if (!pid.isEmpty()) {
                return pid;
            }
            JsonObject u = state.userByToken(p("token"));
            return u == null ? state.defaultProjectId() : State.s(u, "projectId");
        }
    }

    final State state;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer http;
    private ExecutorService executor;
    PassCodePush push;

    public AppServer(State state) {
        this.state = state;
        state.server = this;
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        FoodRoutes.register(this);
        ServiceRoutes.register(this);
    }

    /** Adds a handler for a path (the base's name in lower case, then the request class's path). */
    void on(String path, Route route) {
        routes.put(normalize(path), route);
    }

    private static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** Starts HTTP on port and the pass-code push WebSocket on port + 1. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        push = new PassCodePush(this, port + 1);
        push.start();
        log("listening on http://127.0.0.1:" + port + " and ws://127.0.0.1:" + (port + 1)
                + "/pass_code_push, " + routes.size() + " paths");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Stops both servers. */
    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
        }
        if (push != null) {
            try {
                push.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = normalize(ex.getRequestURI().getPath());
        if ("GET".equals(ex.getRequestMethod())
                && (path.startsWith("/img/") || path.startsWith("/upload/"))) {
            servePicture(ex, path);
            return;
        }
        Call call;
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            call = readCall(ex, path);
            Route route = routes.get(path);
            if (route == null) {
                status = 404;
                reply = envelope("404", "没有这个接口：" + path, null);
            } else {
                Object data;
                synchronized (state) {
                    data = route.handle(call);
                }
                reply = envelope("000", "成功", data);
            }
            log(ex.getRequestMethod() + " " + path + " " + shortParams(call.params) + " -> "
                    + reply.get("code").getAsString());
        } catch (Fail f) {
            reply = envelope(f.code, f.getMessage(), f.data);
            log(ex.getRequestMethod() + " " + path + " -> " + f.code + " " + f.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = envelope("500", "服务器错误：" + e, null);
            log(ex.getRequestMethod() + " " + path + " -> 500");
            e.printStackTrace();
        }
        // Picture addresses in the data are written "{base}/img/..."; {base} is this server.
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
        byte[] body = GSON.toJson(reply).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** An uploaded picture, or for /img/<name> a plain coloured picture standing in for it. */
    private void servePicture(HttpExchange ex, String path) throws IOException {
        byte[] data;
        synchronized (state) {
            data = path.startsWith("/upload/") ? state.uploads.get(path.substring(8)) : null;
        }
        if (data == null && path.startsWith("/img/")) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 200,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = 0x808080 | (path.hashCode() & 0x7f7f7f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            data = out.toByteArray();
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type",
                path.startsWith("/upload/") ? "image/jpeg" : "image/png");
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static JsonObject envelope(String code, String describe, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("describe", describe == null ? "" : describe);
        o.add("data", toJson(data));
        return o;
    }

    /** data as JSON; null becomes "" so that a reader's optString("data") gets an empty text. */
    static JsonElement toJson(Object data) {
        if (data == null || data instanceof JsonNull) {
            return new JsonPrimitive("");
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        if (data instanceof String) {
            return new JsonPrimitive((String) data);
        }
        return GSON.toJsonTree(data);
    }

    private Call readCall(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = new TreeMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Call call = new Call(params, state);
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Multipart.parse(body, type, call);
        } else {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        return call;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Reads a multipart/form-data body: text parts into params, file parts into files. */
    static class Multipart {
        static void parse(byte[] body, String type, Call call) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = type.substring(b + 9).replace("\"", "");
            if (boundary.contains(";")) {
                boundary = boundary.substring(0, boundary.indexOf(';'));
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2); // CRLF before the delimiter
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    call.files.put(name, data);
                    call.fileNames.put(name, fileName);
                } else if (name != null) {
                    call.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] key, int from) {
            outer:
            for (int i = from; i <= a.length - key.length; i++) {
                for (int j = 0; j < key.length; j++) {
                    if (a[i + j] != key[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The parameters for the log, the token shortened. */
    private static String shortParams(Map<String, String> params) {
        Map<String, String> m = new TreeMap<String, String>(params);
        if (m.containsKey("token") && m.get("token").length() > 8) {
            m.put("token", m.get("token").substring(0, 8) + "…");
        }
        String s = m.toString();
        return s.length() > 300 ? s.substring(0, 300) + "…}" : s;
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    /**
     * Starts a server on the given port (default 8080, the app's default address) with the data
     * file given as second argument (default: stubs/server/data.json or server/data.json on the
     * class path).
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? args[1] : null;
        AppServer server = new AppServer(State.load(data));
        server.start(port);
    }

    /**
     * Starts a server in this process on a free port whose next port is free too, points the app
     * at it with ConfigUtils.setServer and returns it (stop it with stop()).
     */
    public static AppServer startInProcess() throws IOException {
        State state = State.load(null);
        for (int attempt = 0; ; attempt++) {
            int port;
            ServerSocket probe = new ServerSocket(0);
            port = probe.getLocalPort();
            probe.close();
            if (port >= 65535 || !isFree(port + 1)) {
                continue;
            }
            AppServer server = new AppServer(state);
            try {
                server.start(port);
            } catch (IOException e) {
                server.stop();
                if (attempt > 20) {
                    throw e;
                }
                continue;
            }
            com.bravalin.o.utils.ConfigUtils.setServer("http://127.0.0.1:" + port);
            return server;
        }
    }

    private static boolean isFree(int port) {
        try {
            new ServerSocket(port).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
