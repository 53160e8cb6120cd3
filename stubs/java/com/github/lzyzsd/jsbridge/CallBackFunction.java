// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge, not served): carries one answer
// across the bridge, to the page's callback or to the callback of BridgeWebView.callHandler.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
