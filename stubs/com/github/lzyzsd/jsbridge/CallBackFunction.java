// Stands in for com.github.lzyzsd.jsbridge.CallBackFunction (JsBridge library, not served by any registry).
package com.github.lzyzsd.jsbridge;

/**
 * Carries an answer across the bridge: from a native handler back to the page, or from a page
 * handler back to {@link BridgeWebView#callHandler}.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
