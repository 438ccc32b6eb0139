// Stands in for com.github.lzyzsd.jsbridge.BridgeWebViewClient (JsBridge library, not served by any registry).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The bridge's own client: it injects the page side of the bridge once a page has loaded.
 */
public class BridgeWebViewClient extends WebViewClient {

    /** The web view is the one this client is set on; the page side is injected into it. */
    public BridgeWebViewClient(BridgeWebView webView) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof BridgeWebView) {
            ((BridgeWebView) view).injectBridge();
        }
    }
}
