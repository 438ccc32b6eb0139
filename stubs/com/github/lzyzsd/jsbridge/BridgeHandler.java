// Stands in for com.github.lzyzsd.jsbridge.BridgeHandler (JsBridge library, not served by any registry).
package com.github.lzyzsd.jsbridge;

/**
 * A native handler that the page calls by name through {@link BridgeWebView}.
 */
public interface BridgeHandler {

    /**
     * @param data     the data the page sent (text, often JSON)
     * @param function answers the page; calling it is optional
     */
    void handler(String data, CallBackFunction function);
}
