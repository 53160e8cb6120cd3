// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge, not served), written from its caller:
// an android.webkit.WebView with a two-way message bridge to the page. The page side is the script below,
// put into each loaded page as window.WebViewJavascriptBridge (init, send, registerHandler, callHandler; the
// document gets a 'WebViewJavascriptBridgeReady' event). Messages are JSON objects
// {handlerName, data, callbackId} one way and {responseId, responseData} back; the page hands them to the
// app through a JavascriptInterface and the app to the page through evaluateJavascript.
// Page -> app: the handler registered under handlerName (else the default handler) runs on the main thread,
// and what it passes to its CallBackFunction goes back to the page's callback.
// App -> page: callHandler sends to the page's handler of that name; its answer reaches the given callback.
// Messages sent before the page has loaded wait until it has.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null,queue=[];"
            + "function post(m){window." + NATIVE_NAME + ".send(JSON.stringify(m));}"
            + "function out(name,data,cb){var m={data:data};if(name)m.handlerName=name;"
            + "if(cb){var id='cb_'+(++uid)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "function dispatch(m){if(m.responseId){var cb=callbacks[m.responseId];"
            + "if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var reply=function(d){if(m.callbackId)post({responseId:m.callbackId,responseData:d});};"
            + "var h=(m.handlerName&&handlers[m.handlerName])||defaultHandler;if(h)h(m.data,reply);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;var q=queue;queue=null;for(var i=0;i<q.length;i++)dispatch(q[i]);},"
            + "send:function(data,cb){out(null,data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){out(name,data,cb);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(queue&&!m.responseId&&!(m.handlerName&&handlers[m.handlerName]))queue.push(m);else dispatch(m);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sendToPage(message.toString());
    }

    void onPageStarted() {
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    void onPageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String message : waiting) {
                sendToPage(message);
            }
        }
    }

    private void sendToPage(final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    sendToPage(message);
                }
            });
            return;
        }
        if (startupMessages != null) {
            startupMessages.add(message);
            return;
        }
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message) + ");", null);
    }

    /** A message from the page, on the main thread. */
    void receiveFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(asText(message.opt("responseData")));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                sendToPage(response.toString());
            }
        };
        String handlerName = message.optString("handlerName", null);
        BridgeHandler handler = handlerName == null ? defaultHandler : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(asText(message.opt("data")), reply);
        }
    }

    /** Page data may be a string or any JSON value; handlers get it as text. */
    private static String asText(Object value) {
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    private class NativeSide {
        @JavascriptInterface
        public void send(final String json) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiveFromPage(json);
                }
            });
        }
    }
}
