/*
 * Each postMessage is posted to the main thread, because bridge methods run on a WebView
 * background thread. There the JSON is routed either to a pending callJsFun callback or to
 * request. request picks a handler, runs it and always replies through webUtil.sendMsgToJs.
 */
package com.app.baseframework.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;

import org.json.JSONObject;

/**
 * The object a page reaches as window.android. postMessage takes the bridge protocol (NativeJsBean as JSON:
 * callbackId, responseId, type, argument, metaInfo); a message with a responseId answers a callJsFun call,
 * any other is a request of the page, handed to the request listener (the WebUtil's, else WebEvent's).
 */
public class JavaScriptInterface {
    private final Context context;
    private final Fragment fragment;
    private final WebUtil webUtil;
    /**
     * Bound to the main looper, so parsing, callbacks and replies run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Callback id and type of the latest request; each request overwrites them.
     */
    private String callbackId;
    private String currentType;

    public JavaScriptInterface(Context context, WebUtil webUtil, IHandleWebContentListener contentHandler) {
        this(context, null, webUtil, contentHandler);
    }

    public JavaScriptInterface(Context context, Fragment fragment, WebUtil webUtil, IHandleWebContentListener contentHandler) {
        this.context = context;
        this.fragment = fragment;
        this.webUtil = webUtil;
    }

    @JavascriptInterface
    public void postMessage(final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject message = new JSONObject(json);
                    String responseId = message.optString("responseId");
                    // A missing argument becomes an empty string; a JSON object or array is passed
                    // on as its JSON text.
                    String argument = message.has("argument") ? String.valueOf(message.get("argument")) : "";
                    // optString gives an empty string when the key is missing, so no responseId
                    // marks the message as a request.
                    if (!responseId.isEmpty()) {
                        // remove, not get: a second answer with the same id finds nothing and is
                        // dropped.
                        ICallJsCallBack callBack = WebEvent.getInstance().getJsCallBackHashMap().remove(responseId);
                        if (callBack != null) {
                            callBack.onCallJsBack(argument);
                        }
                    } else {
                        request(message.optString("callbackId"), message.optString("type"), argument);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void request(String callbackId, String type, String data) {
        this.callbackId = callbackId;
        this.currentType = type;
        // The WebUtil's own listener takes precedence over the app-wide one from WebEvent.
        IHandleRequestTypeListener listener = webUtil.getHandleRequestTypeListener() != null
                ? webUtil.getHandleRequestTypeListener() : WebEvent.getInstance().getHandleRequestTypeListener();
        // The fragment's activity is used once the fragment is attached; otherwise the
        // constructor's context is used.
        Context requestContext = fragment != null && fragment.getActivity() != null ? fragment.getActivity() : context;
        String result = listener == null ? null : listener.handleRequestType(requestContext, callbackId, type, data, webUtil);
        // Null, from no listener or an unhandled type, sends the page a not-supported error with
        // an empty result.
        if (result == null) {
            webUtil.sendMsgToJs(callbackId, type, "", new JsErrorBean(JsErrorBean.CODE_NOT_SUPPORTED, "unsupported type: " + type));
        } else {
            webUtil.sendMsgToJs(callbackId, type, result);
        }
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getCurrentType() {
        return currentType;
    }
}
