/*
 * Makes one blocking HTTP request per call to a fixed URL and returns the reply body as a UTF-8
 * string, or null on any exception. createGET only parses the URL. The request method depends on
 * which call method is used: POST when a body is given, GET otherwise.
 */
package com.bravalin.o.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 同步 HTTP 调用（HttpURLConnection），在调用线程上执行。失败时返回 null。
 */
public class ApiConnection {

    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    private final URL mUrl;

    private ApiConnection(String url) throws MalformedURLException {
        mUrl = new URL(url);
    }

    public static ApiConnection createGET(String url) throws MalformedURLException {
        return new ApiConnection(url);
    }

    /**
     * 以表单（application/x-www-form-urlencoded）POST body，返回回复正文
     */
    public String requestPostSyncCall(String body) {
        return call("POST", body);
    }

    public String requestGetSyncCall() {
        return call("GET", null);
    }

    private String call(String method, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any non-null body, even an empty one, turns the request into a form POST with output
            // enabled.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // HttpURLConnection throws here for error status codes, so such replies also end as
            // null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // The connection is released whether the call succeeded or not.
                connection.disconnect();
            }
        }
    }
}
