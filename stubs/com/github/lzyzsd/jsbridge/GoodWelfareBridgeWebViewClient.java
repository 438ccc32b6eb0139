// Stands in for com.github.lzyzsd.jsbridge.GoodWelfareBridgeWebViewClient, a bridge client kept in the
// JsBridge package (library not served by any registry).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;

/**
 * A bridge client that hands every link the page opens to {@link IGotoGoodwelfare#gotoGoodWelfare}
 * instead of loading it, and tells {@link IGotoGoodwelfare#handler} of every handler call the page
 * makes (the web view's registered handlers still run).
 */
public class GoodWelfareBridgeWebViewClient extends BridgeWebViewClient {

    private final IGotoGoodwelfare mIGotoGoodwelfare;

    /** The web view is the one this client is set on; the page side is injected into it. */
    public GoodWelfareBridgeWebViewClient(BridgeWebView webView, IGotoGoodwelfare iGotoGoodwelfare) {
        super(webView);
        mIGotoGoodwelfare = iGotoGoodwelfare;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mIGotoGoodwelfare != null) {
            mIGotoGoodwelfare.gotoGoodWelfare(url);
        }
        return true;
    }

    /** Called by {@link BridgeWebView} on the main thread for each handler call from the page. */
    void onHandlerCalled(String handlerName, String data) {
        if (mIGotoGoodwelfare != null) {
            mIGotoGoodwelfare.handler(handlerName, data);
        }
    }

    /** Receives the page's links and handler calls. */
    public interface IGotoGoodwelfare {

        /** A link the page opened, as the page gave it (not decoded). */
        void gotoGoodWelfare(String url);

        /** A handler call from the page: the handler's name and the page's data. */
        void handler(String handlerName, String data);
    }
}
