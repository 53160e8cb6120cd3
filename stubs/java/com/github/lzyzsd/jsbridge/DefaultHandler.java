// Stand-in for JsBridge's DefaultHandler (com.github.lzyzsd.jsbridge, not served): the handler for page
// messages that name no registered handler. It has nothing to do with them and answers with an empty reply.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
