// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge, not served): handles a message that the
// page sends to a handler name registered on BridgeWebView, and answers it through function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
