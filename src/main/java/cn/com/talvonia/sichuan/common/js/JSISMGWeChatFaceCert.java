/*
 * Launches a mini program for face verification and reports the result to the calling web page.
 * doAction stores the context, callbackId and type, reads path, userName and the environment from
 * the JSON data, and startCertify sends a WXLaunchMiniProgram request through
 * TaxApplication.sendToWeChat. The WXCallBack's cancel, failure and success each go through
 * sendToWebView, which picks the reply target by the stored context's type. Results reuse the
 * SMGAliFaceCertResultBean shape.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.webview.CarTaxPerviewActivity;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.wxapi.WXCallBack;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONObject;

/**
 * @Description: 微信刷脸认证
 */
public class JSISMGWeChatFaceCert extends AbsJSInterceptor {
    /**
     * 应用Context对象
     */
    private Context contextJS;

    /**
     * callbackId
     */
    private String callbackId;
    /**
     * type的值
     */
    private String type;

    /**
     * These keep earlier values when a later call's data lacks the key, because they are assigned
     * only when present.
     */
    private String path = "";
    private String userName = "";
    private String environmentType = "";

    String key = "";

    private int REQUEST_CODE_AUTH = 21;

    @Override
    public String doAction(final Context contextJS, final String callbackId, final String type,
                           String data, final SmgNativeToXCallback callback) {
        this.contextJS = contextJS;
        this.callbackId = callbackId;
        this.type = type;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("path")) {
                path = jsonObject.getString("path");
            }
            if (jsonObject.has("userName")) {
                userName = jsonObject.getString("userName");
            }
            if (jsonObject.has("type")) {
                // The data's own type entry selects the mini program environment and is separate
                // from the type parameter kept for the reply.
                environmentType = jsonObject.getString("type");
            }
            startCertify(path, userName, environmentType);
        } catch (Exception e) {
            // Bad JSON or a failure while building or sending the request reports the default
            // failure text.
            sendToWebView(null, "");
            e.printStackTrace();
        }
        return "unsent";
    }

    /**
     * 开始刷脸认证
     */
    private void startCertify(String path, String userName, String environmentType) {
        showWaitingView(true);
        // The request names its target by userName and path. environmentType "0" maps to release,
        // "1" to test and "2" to preview; any other value leaves miniprogramType at the request's
        // default.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;

        /*
         *发正式版：MINIPROGRAM_TYPE_RELEASE
         * 开发者：MINIPROGRAM_TYPE_TEST
         * 体验版：MINIPROGRAM_TYPE_PREVIEW
         * */
        if (TextUtils.equals(environmentType, "0")) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;  // 正式版
        } else if (TextUtils.equals(environmentType, "1")) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;  // 开发版本
        } else if (TextUtils.equals(environmentType, "2")) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;  // 体验版本
        }

        ((TaxApplication) BaseApplication.app).sendToWeChat(req, new WXCallBack() {
            @Override
            public void cancel() {
                // Cancel and failure both send the default failure text; the failure result string
                // is not passed on.
                sendToWebView(null, "");
            }

            @Override
            public void failure(String result) {
                sendToWebView(null, "");
            }

            @Override
            public void success() {
                // Success is reported as code "0" with an empty message and no error bean.
                SMGAliFaceCertResultBean certResultBean = new SMGAliFaceCertResultBean("0", "");
                sendToWebView(certResultBean, null);
            }
        });
    }

    private void showWaitingView(Boolean isShow) {}


    /**
     * A null bean becomes an "error" result with msg or the default text, plus a matching
     * JsErrorBean. The reply goes to the first matching host of four types after JS is enabled on
     * it; any other context receives nothing.
     */
    private void sendToWebView(SMGAliFaceCertResultBean bean, String msg) {
        showWaitingView(false);
        JsErrorBean tjErrorBean = null;
        if (bean == null) {
            bean = new SMGAliFaceCertResultBean("error",
                    TextUtils.isEmpty(msg) ? "刷脸认证失败" : msg);
            tjErrorBean = new JsErrorBean("error", TextUtils.isEmpty(msg) ? "刷脸认证失败" : msg);
        }
        if (contextJS instanceof NBTaxWebviewActivity) {
            ((NBTaxWebviewActivity) contextJS).setWebViewJS(true);
            ((NBTaxWebviewActivity) JSISMGWeChatFaceCert.this.contextJS).sendToWebView(callbackId, type,
                    JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        } else if (contextJS instanceof CarTaxPerviewActivity) {
            ((CarTaxPerviewActivity) contextJS).openWebViewJS();
            ((CarTaxPerviewActivity) JSISMGWeChatFaceCert.this.contextJS).sendToWebView(callbackId, type,
                    JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        } else if (contextJS instanceof TaxWebView) {
            ((TaxWebView) contextJS).setWebViewJS(true);
            ((TaxWebView) JSISMGWeChatFaceCert.this.contextJS).sendToWebView(callbackId, type, JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        } else if (contextJS instanceof TaxX5WebView) {
            ((TaxX5WebView) contextJS).setWebViewJS(true);
            ((TaxX5WebView) JSISMGWeChatFaceCert.this.contextJS).sendToWebView(callbackId, type, JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        }
    }

    @Override
    protected String returnType() {
        return "SCWXFaceCert";
    }
}
