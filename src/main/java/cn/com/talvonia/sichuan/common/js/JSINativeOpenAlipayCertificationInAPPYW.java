/*
 * Handles a page request to run an identity certification step natively and reports the outcome
 * back to the page asynchronously. doAction reads name and cardID from the request's data object,
 * shows the waiting view and submits them with NetMethods.submitZmsmrzYw. A successful response
 * yields a callUrl and a bizNo, and the callUrl is handed to a_2.jV().a. A callback map whose
 * passed entry is "true" then leads to submitZmsmrzCallBack with bizNo, name and cardID. Each
 * ending, success or failure, hides the waiting view and replies through isendToWebView, which
 * uses the context, callbackId and type that the latest doAction call stored in fields.
 */
package cn.com.talvonia.sichuan.common.js;

import android.app.Activity;
import android.content.Context;

import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.zmxy.android.phone.b.a_2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSINativeOpenAlipayCertificationInAPPYW extends AbsJSInterceptor {
    /**
     * These three fields are set on each doAction call and read later by the network and
     * certification callbacks, which run after doAction has returned; a second call before those
     * callbacks finish makes them reply with the newer callbackId and type.
     */
    Context contextJS;
    private String callbackId;
    private String type;

    @Override
    public String doAction(Context context, final String callbackId, final String type, String params, final SmgNativeToXCallback smgNativeToXCallback) {
        this.contextJS = context;
        this.callbackId = callbackId;
        this.type = type;

        // Only a WebActivity context shows the waiting view; each exit path below hides it again
        // with the same check.
        if (null != contextJS && contextJS instanceof WebActivity) {
            ((WebActivity) contextJS).onShowWaitingView(true);
        }
        String name = "";
        String cardID = "";
        JSONObject object = null;
        // params must be a JSON object holding a data object; a missing or non-object data throws
        // JSONException and ends in a failure reply, while a missing name or cardID becomes an
        // empty string through optString and is still submitted.
        try {
            object = new JSONObject(params);
            object = object.getJSONObject("data");
            name = object.optString("name");
            cardID = object.optString("cardID");
        } catch (JSONException e) {
            if (null != contextJS && contextJS instanceof WebActivity) {
                ((WebActivity) contextJS).onShowWaitingView(false);
            }
            isendToWebView(returnType(), false);
            e.printStackTrace();
            // The page gets its answer through isendToWebView, so the returned value carries no
            // result; every path, this one included, returns "unsent".
            return "unsent";
        }
        // Final copies are needed because the anonymous listeners below can capture only
        // effectively final locals, and name and cardID are reassigned inside the try block.
        final String finalName = name;
        final String finalCardID = cardID;
        NetMethods.submitZmsmrzYw(a_2.jV().bs(contextJS),
                name,
                cardID,
                new INetResultListener() {
                    // Nothing to do on start, as the waiting view was already shown before the
                    // request.
                    @Override
                    public void iResultStart(String requestTag) {

                    }

                    @Override
                    public void iResultSuccess(NetResponse netResponse, String requestTag) {
                        try {
                            // The result's text must be a JSON object with a boolean success; a
                            // missing success, or a missing data, callUrl or bizNo, throws
                            // JSONException and is answered as a failure in the catch below.
                            JSONObject object = new JSONObject(netResponse.getResult().toString());
                            if (object.getBoolean("success")) {
                                // data is read as text and parsed again, giving the object that
                                // holds callUrl and bizNo.
                                object = new JSONObject(object.getString("data"));
                                String tokenUrl = object.getString("callUrl");
                                final String bizNo = object.getString("bizNo");

                                // bizNo is final so the certification callback can pass it on to
                                // the server notification; the context is cast to Activity for
                                // this call.
                                a_2.jV().a((Activity) contextJS, tokenUrl, new com.zmxy.android.phone.b.c.a_2() {
                                    @Override
                                    public void onResponse(Map<String, String> alipayStatus) {
                                        // Only a passed entry equal to "true" counts as success; a
                                        // missing entry or any other value goes to the failure
                                        // branch below.
                                        if (alipayStatus.containsKey("passed") && alipayStatus.get("passed").equals("true")) {
                                            // 第三步：通知服务端
                                            NetMethods.submitZmsmrzCallBack(bizNo, finalName, finalCardID,
                                                    new INetResultListener() {
                                                        @Override
                                                        public void iResultStart(String requestTag) {

                                                        }

                                                        @Override
                                                        public void iResultSuccess(NetResponse netResponse, String requestTag) {
                                                            if (null != contextJS && contextJS instanceof WebActivity) {
                                                                ((WebActivity) contextJS).onShowWaitingView(false);
                                                            }
                                                            // The server's answer counts as success only when
                                                            // the result is an HttpObjectParser whose isSuccess
                                                            // is true; any other result type is a failure.
                                                            if (netResponse.getResult() instanceof HttpObjectParser) {
                                                                if (((HttpObjectParser) netResponse.getResult()).isSuccess()) {
                                                                    isendToWebView(returnType(), true);
                                                                } else {
                                                                    isendToWebView(returnType(), false);
                                                                }
                                                            } else {
                                                                isendToWebView(returnType(), false);
                                                            }
                                                        }

                                                        @Override
                                                        public void iResultFailure(NetException netException, String requestTag) {
                                                            if (null != contextJS && contextJS instanceof WebActivity) {
                                                                ((WebActivity) contextJS).onShowWaitingView(false);
                                                            }
                                                            isendToWebView(returnType(), false);
                                                        }
                                                    }
                                            );
                                        } else {
                                            // 芝麻认证失败
                                            if (null != contextJS && contextJS instanceof WebActivity) {
                                                ((WebActivity) contextJS).onShowWaitingView(false);
                                            }
                                            isendToWebView(returnType(), false);
                                        }
                                    }
                                });
                            } else {
                                // The server answered with success false, so the certification
                                // step never starts and the page gets a failure reply.
                                if (null != contextJS && contextJS instanceof WebActivity) {
                                    ((WebActivity) contextJS).onShowWaitingView(false);
                                }
                                isendToWebView(returnType(), false);
                            }
                        } catch (JSONException e) {
                            if (null != contextJS && contextJS instanceof WebActivity) {
                                ((WebActivity) contextJS).onShowWaitingView(false);
                            }
                            isendToWebView(returnType(), false);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void iResultFailure(NetException netException, String requestTag) {
                        // Errors on the first request end here, before the certification step has
                        // started.
                        if (null != contextJS && contextJS instanceof WebActivity) {
                            ((WebActivity) contextJS).onShowWaitingView(false);
                        }
                        isendToWebView(returnType(), false);
                    }
                }
        );
        return "unsent";
    }

    /**
     * Replies reach the page only when the context is a TaxWebView or NBTaxWebviewActivity; for
     * any other context nothing is sent. The payload is the type parameter (always returnType()
     * here), while this.type is the action type taken from the request. A failure (flag false)
     * also carries a JsErrorBean, as WebUtil.sendMsgToJs(params, isSuc) sends it.
     */
    private void isendToWebView(String type, Boolean flag) {
        JsErrorBean errorBean = flag ? null : new JsErrorBean();
        if (contextJS instanceof TaxWebView) {
            ((TaxWebView) contextJS).setWebViewJS(true);
            ((TaxWebView) contextJS).sendToWebView(callbackId, this.type, type, errorBean);
        } else if (contextJS instanceof NBTaxWebviewActivity) {
            ((NBTaxWebviewActivity) contextJS).setWebViewJS(true);
            ((NBTaxWebviewActivity) contextJS).sendToWebView(callbackId, this.type, type, errorBean);
        }
    }

    /**
     * This constant is the reply payload on both the success and failure paths; a failure is told
     * by its error.
     */
    @Override
    protected String returnType() {
        return "NativeOpenAlipayCertificationInAppYW";
    }

}
