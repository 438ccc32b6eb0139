/*
 * Sends a BaseElement as a form POST through Volley and delivers the reply's data as text. The
 * constructor reads the element's address and parameters once, encodes them with
 * encodeParamsForPost and applies init. When the reply arrives, parseEnvelope decodes it in the
 * charset from parseCharset and splits success from failure on the code. parseNetworkResponse then
 * turns the data into a string. The helpers are static so GsonRequest reuses the same rules.
 */
package com.bravalin.o.download.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.download.BaseElement;
import com.bravalin.o.utils.LogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 以表单 POST 发送请求元素（地址 element.getUrl()，参数 element.generateParams()）。
 * 回复 {code, describe, data}：code 为 "000" 时把 data 字段的文字交给监听器，
 * 其他 code 以 UnkonwStatusException 交给错误监听器。请求的标记为元素本身或给定的 tag。
 */
public class ListStringRequest extends Request<String> {

    private static final String TAG = "ListStringRequest";
    private static final String CODE_SUCCESS = "000";
    private static final String ENCODING = "UTF-8";
    private static final int TIMEOUT_MS = 15000;

    private final Response.Listener<String> mListener;
    private final byte[] mBody;

    public ListStringRequest(BaseElement element, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        this(element, null, listener, errorListener);
    }

    public ListStringRequest(BaseElement element, String tag, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, element.getUrl(), errorListener);
        mListener = listener;
        // Built once from generateParams; Volley fetches these bytes through getBody later, so
        // edits to the element after this line are not sent.
        mBody = encodeParamsForPost(element.generateParams());
        init(this, element, tag);
    }

    @Override
    public String getBodyContentType() {
        return bodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return mBody;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Object data = parseEnvelope(response);
        if (data instanceof VolleyError) {
            return Response.error((VolleyError) data);
        }
        JsonElement element = (JsonElement) data;
        String text;
        // Data becomes text by its shape. Missing or null gives "". A string or number gives its
        // plain value, so "abc" comes without quotes and 5 becomes "5". An object or array gives
        // its JSON, so [1,2] becomes "[1,2]".
        if (element == null || element.isJsonNull()) {
            text = "";
        } else if (element.isJsonPrimitive()) {
            text = element.getAsString();
        } else {
            text = element.toString();
        }
        return Response.success(text, null);
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    /**
     * 标记、超时（不重试，避免表单重复提交）
     */
    static void init(Request<?> request, BaseElement element, String tag) {
        // Without a tag, the element itself is the tag, so cancelling by that element object
        // reaches its requests.
        request.setTag(tag != null ? tag : element);
        request.setShouldCache(false);
        // The arguments are the 15000 ms timeout, zero retries and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
    }

    static String bodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + ENCODING;
    }

    /**
     * 参数按 application/x-www-form-urlencoded 编码
     */
    public static byte[] encodeParamsForPost(List<NameValuePair> params) {
        // Example: [("a","1 2"), ("b",null)] encodes as a=1+2&b=. URLEncoder turns a space into +,
        // and a null value leaves only the name and '='. A null list gives an empty body.
        StringBuilder builder = new StringBuilder();
        try {
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (builder.length() > 0) {
                        builder.append('&');
                    }
                    builder.append(URLEncoder.encode(pair.getName(), ENCODING)).append('=');
                    if (pair.getValue() != null) {
                        builder.append(URLEncoder.encode(pair.getValue(), ENCODING));
                    }
                }
            }
            return builder.toString().getBytes(ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this wrap only satisfies the checked
            // exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * 解析回复信封：成功时返回 data 字段（可能为 null），否则返回要交给错误监听器的 VolleyError
     */
    static Object parseEnvelope(NetworkResponse response) {
        try {
            // An unknown charset name makes this throw. Like any other failure in this block,
            // including a body that is not a JSON object, it becomes a ParseError.
            String body = new String(response.data, parseCharset(response.headers));
            LogUtils.d(TAG, "response:" + body);
            JsonObject ret = new JsonParser().parse(body).getAsJsonObject();
            String code = optString(ret, "code");
            JsonElement data = ret.get("data");
            // Only the exact string "000" counts as success. A missing code reads as "" and takes
            // the error path with an empty code.
            if (CODE_SUCCESS.equals(code)) {
                return data;
            }
            String dataText = data == null || data.isJsonNull() ? ""
                    : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            return new UnkonwStatusException(code, optString(ret, "describe"), dataText);
        } catch (Exception e) {
            return new ParseError(e);
        }
    }

    /**
     * Content-Type 中的字符集，没有时为 UTF-8
     */
    private static String parseCharset(Map<String, String> headers) {
        // Example: "application/json; charset=GBK" splits into "application/json" and "
        // charset=GBK". The second part, trimmed and split on '=', gives charset and GBK, so GBK
        // is returned. The header name matches in any case.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if ("Content-Type".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                    for (String param : header.getValue().split(";")) {
                        String[] pair = param.trim().split("=");
                        if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                            return pair[1];
                        }
                    }
                }
            }
        }
        return ENCODING;
    }

    /**
     * A missing field or JSON null gives "" instead of null.
     */
    private static String optString(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
