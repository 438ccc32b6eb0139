// Stands in for com.github.lzyzsd.jsbridge.BridgeWebView (JsBridge library, not served by any registry).
// A small working bridge: the page and the app call each other's handlers by name.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a JavaScript bridge. Native handlers are registered by name; the page calls them
 * with {@code WebViewJavascriptBridge.callHandler(name, data, callback)} (or
 * {@code WebViewJavascriptBridge.send(data, callback)} for the default handler), and the app calls
 * handlers the page registered with {@code WebViewJavascriptBridge.registerHandler(name, fn)}
 * through {@link #callHandler}. The page side of the bridge is injected when a page finishes
 * loading under a bridge client (the one set here, or {@link GoodWelfareBridgeWebViewClient});
 * a plain WebViewClient set by the app replaces it, and then the page gets no bridge. Page messages
 * reach the handlers on the main thread.
 */
public class BridgeWebView extends WebView {

    /** Name of the Java object the injected script talks to. */
    private static final String JS_INTERFACE = "AndroidBridge";

    /** The page side of the bridge, injected when a page has loaded. */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},handlers={},defaultHandler=null,seq=0;"
            + "function text(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "function send(name,data,cb){var id='';"
            + "if(cb){id='cb_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + JS_INTERFACE + ".send(name||'',text(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "send:function(data,cb){send('',data,cb);},"
            + "callHandler:function(name,data,cb){send(name,data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(c){c(m.responseData);}return;}"
            + "var reply=function(d){if(m.callbackId){" + JS_INTERFACE + ".response(m.callbackId,text(d));}};"
            + "var h=(m.handlerName&&handlers[m.handlerName])||defaultHandler;"
            + "if(h){h(m.data,reply);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private BridgeHandler mDefaultHandler;
    private WebViewClient mClient;
    /** Messages for the page sent before the first page had loaded; null once it has. */
    private List<JSONObject> mStartupMessages = new ArrayList<>();
    private long mUniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mClient = client;
        super.setWebViewClient(client);
    }

    /** The handler for page messages that name no registered handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /** Registers (or replaces) the native handler the page calls under this name. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler of this name with the data; its answer goes to the callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++mUniqueId) + "_" + System.currentTimeMillis();
                mResponseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (mStartupMessages != null) {
            mStartupMessages.add(message);
        } else {
            dispatchToPage(message);
        }
    }

    /** Puts the page side of the bridge into the loaded page and sends the queued messages. */
    void injectBridge() {
        runScript(BRIDGE_JS);
        if (mStartupMessages != null) {
            List<JSONObject> queued = mStartupMessages;
            mStartupMessages = null;
            for (JSONObject message : queued) {
                dispatchToPage(message);
            }
        }
    }

    private void dispatchToPage(JSONObject message) {
        runScript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + message.toString() + ");");
    }

    private void runScript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /** A message from the page, on the main thread. */
    private void onPageMessage(String handlerName, String data, final String callbackId) {
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (callbackId == null || callbackId.length() == 0) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", responseData);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                dispatchToPage(response);
            }
        };
        if (mClient instanceof GoodWelfareBridgeWebViewClient) {
            ((GoodWelfareBridgeWebViewClient) mClient).onHandlerCalled(handlerName, data);
        }
        BridgeHandler handler = null;
        if (handlerName != null && handlerName.length() > 0) {
            handler = mHandlers.get(handlerName);
        }
        if (handler == null) {
            handler = mDefaultHandler;
        }
        if (handler != null) {
            handler.handler(data, reply);
        }
    }

    /** The page's answer to a {@link #callHandler} call, on the main thread. */
    private void onPageResponse(String callbackId, String data) {
        CallBackFunction callBack = mResponseCallbacks.remove(callbackId);
        if (callBack != null) {
            callBack.onCallBack(data);
        }
    }

    /** The object the injected script calls; WebView calls it on its own thread. */
    private class JsInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPageMessage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPageResponse(callbackId, data);
                }
            });
        }
    }
}
