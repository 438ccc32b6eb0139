/*
 * Sends a BaseElement as a form POST and hands the reply's data, converted by Gson into the given
 * class, to the listener. It shares body encoding, content type, tag, cache and retry setup, and
 * envelope parsing with ListStringRequest's static helpers. As a result, both request kinds treat
 * status codes the same way.
 */
package com.bravalin.o.download.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.download.BaseElement;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 以表单 POST 发送请求元素，回复 code 为 "000" 时把 data 字段用 Gson 解析为 clazz 交给监听器，
 * 其他 code 以 UnkonwStatusException 交给错误监听器。请求的标记为元素本身或给定的 tag。
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * One Gson instance serves every request of this type.
     */
    private static final Gson GSON = new Gson();

    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;
    private final byte[] mBody;

    public GsonRequest(BaseElement element, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        this(element, clazz, null, listener, errorListener);
    }

    public GsonRequest(BaseElement element, Class<T> clazz, String tag, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, element.getUrl(), errorListener);
        mClazz = clazz;
        mListener = listener;
        // The body is encoded once here, so changes made to the element later are not sent.
        mBody = ListStringRequest.encodeParamsForPost(element.generateParams());
        ListStringRequest.init(this, element, tag);
    }

    @Override
    public String getBodyContentType() {
        return ListStringRequest.bodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return mBody;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Object data = ListStringRequest.parseEnvelope(response);
        if (data instanceof VolleyError) {
            return Response.error((VolleyError) data);
        }
        try {
            // A data shape that does not fit mClazz makes Gson throw, and that becomes a
            // ParseError for the error listener.
            return Response.success(GSON.fromJson((JsonElement) data, mClazz), null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
