// Stands in for com.github.lzyzsd.jsbridge.DefaultHandler (JsBridge library, not served by any registry).
package com.github.lzyzsd.jsbridge;

/**
 * Answers page messages that name no registered handler with a fixed reply.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
