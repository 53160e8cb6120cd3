/*
 * Receives JSON messages from the X5 page and handles each one on the main thread. A message
 * carrying a responseId is the page's answer to an earlier app call. Its callback is removed from
 * X5WebEvent's map, so each callback fires at most once. Any other message is a request; if no
 * listener throws, it ends in exactly one sendMsgToJs call, carrying either the result or the
 * not-supported error.
 */
package com.app.baseframework.web.x5web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;

import org.json.JSONObject;

/**
 * The object an X5 page reaches as window.android, with the protocol of the system-WebView bridge
 * (JavaScriptInterface.postMessage). A request goes to the request listener (X5WebUtil's, else X5WebEvent's),
 * then, when that handles nothing, to the router listener; when neither does, the page gets the error.
 */
public class X5JavaScriptInterface {
    private final Context context;
    private final Fragment fragment;
    private final X5WebUtil webUtil;
    /**
     * Bridge calls arrive off the main thread. Posting to the main looper lets listeners touch
     * views and the WebView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String callbackId;
    private String currentType;

    public X5JavaScriptInterface(Context context, Fragment fragment, X5WebUtil webUtil, IHandleX5WebContentListener contentHandler) {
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
                    // The argument may be any JSON value. String.valueOf gives its text, so the
                    // number 3 becomes "3" and an object becomes its JSON text. A missing argument
                    // becomes the empty string.
                    String argument = message.has("argument") ? String.valueOf(message.get("argument")) : "";
                    // optString returns the empty string for an absent key, so a message without a
                    // responseId is taken as a request.
                    if (!responseId.isEmpty()) {
                        ICallJsCallBack callBack = X5WebEvent.getInstance().getJsCallBackHashMap().remove(responseId);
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
        // Saved so getCallbackId and getCurrentType report the latest request. Each new request
        // overwrites them.
        this.callbackId = callbackId;
        this.currentType = type;
        // Uses the fragment's activity while the fragment is attached. Otherwise it falls back to
        // the constructor's context.
        Context requestContext = fragment != null && fragment.getActivity() != null ? fragment.getActivity() : context;
        IHandleX5RequestTypeListener listener = webUtil.getHandleRequestTypeListener() != null
                ? webUtil.getHandleRequestTypeListener() : X5WebEvent.getInstance().getHandleRequestTypeListener();
        String result = listener == null ? null : listener.handleRequestType(requestContext, callbackId, type, data, webUtil);
        IHandleX5RouterTypeListener router = webUtil.getHandleX5RouterTypeListener() != null
                ? webUtil.getHandleX5RouterTypeListener() : X5WebEvent.getInstance().getHandleX5RouterTypeListener();
        // The router is asked only when the listener returned null, and that includes the case
        // where no listener is set. An empty string counts as handled.
        if (result == null && router != null) {
            result = router.handleRouterType(requestContext, callbackId, type, data, webUtil);
        }
        if (result == null) {
            // Neither listener answered, so the page gets code 404 and empty data, with the type
            // named in the message.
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
