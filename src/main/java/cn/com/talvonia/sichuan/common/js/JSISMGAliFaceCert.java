/*
 * Runs a face verification through AliCertUtil for a web page and reports the outcome back to that
 * page. doAction saves the context, callbackId and type in fields, reads url and certifyId from
 * the JSON data and starts verification. The listener later calls sendToWebView, which hides the
 * loading view and replies according to the stored context's type. Because the reply target lives
 * in fields, a second doAction on this instance before the first finishes redirects the first
 * reply.
 */
package cn.com.talvonia.sichuan.common.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.sclogin.common.cert.AliCertUtil;
import cn.com.talvonia.sclogin.common.net.bean.CertInfoResponseBean;
import cn.com.talvonia.sichuan.activity.webview.CarTaxPerviewActivity;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebActivity;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebView;

import org.json.JSONObject;

/**
 * @Description: 支付宝认证
 */
public class JSISMGAliFaceCert extends AbsJSInterceptor {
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
     * url and certifyId keep their earlier values when a later call's JSON lacks those keys,
     * because they are assigned only when present.
     */
    private String url = "";
    private String certifyId = "";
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
            if (jsonObject.has("url")) {
                url = jsonObject.getString("url");
            }
            if (jsonObject.has("certifyId")) {
                certifyId = jsonObject.getString("certifyId");
            }
            startCertify(url, certifyId);

        } catch (Exception e) {
            // Malformed JSON or a failure while starting verification ends here; the empty message
            // makes sendToWebView use its default failure text.
            sendToWebView(null, "");
            e.printStackTrace();
        }
        return "unsent";
    }

    /**
     * 开始刷脸认证
     */
    private void startCertify(String url, String certifyId) {
        showWaitingView(true);
        // contextJS must be an Activity; otherwise this cast throws and doAction's catch reports a
        // failure.
        new AliCertUtil((Activity) contextJS, null).setCertListener(new AliCertUtil.AliCertListener() {
            @Override
            public void certSuccess() {
                // Success is reported as code "0" with an empty message and no error bean.
                SMGAliFaceCertResultBean certResultBean = new SMGAliFaceCertResultBean("0", "");
                sendToWebView(certResultBean, null);
            }

            @Override
            public void certFailure(String errorCode, String msg) {
                // The listener's error code and message are dropped, so the page sees only the
                // default failure text.
                sendToWebView(null, "");
            }
        }).startFace(new CertInfoResponseBean(url, certifyId, null, null));
    }

    /**
     * 显示加载框
     *
     * @param isShow
     */
    private void showWaitingView(Boolean isShow) {
        // Only the two base web activity types have a loading view to toggle; other contexts are
        // ignored here.
        if (contextJS instanceof WebActivity) {
            ((WebActivity) contextJS).onShowWaitingView(isShow);
        } else if (contextJS instanceof X5WebActivity) {
            ((X5WebActivity) contextJS).onShowWaitingView(isShow);
        }
    }


    /**
     * A null bean becomes an "error" result plus a matching JsErrorBean carrying msg, or the
     * default text when msg is null or empty. The JSON goes to the first matching host of the four
     * types, after JS is enabled on it; any other context receives nothing.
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
            ((NBTaxWebviewActivity) JSISMGAliFaceCert.this.contextJS).sendToWebView(callbackId, type,
                    JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        } else if (contextJS instanceof CarTaxPerviewActivity) {
            ((CarTaxPerviewActivity) contextJS).openWebViewJS();
            ((CarTaxPerviewActivity) JSISMGAliFaceCert.this.contextJS).sendToWebView(callbackId, type,
                    JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        } else if (contextJS instanceof TaxWebView) {
            ((TaxWebView) contextJS).setWebViewJS(true);
            ((TaxWebView) JSISMGAliFaceCert.this.contextJS).sendToWebView(callbackId, type, JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        } else if (contextJS instanceof TaxX5WebView) {
            ((TaxX5WebView) contextJS).setWebViewJS(true);
            ((TaxX5WebView) JSISMGAliFaceCert.this.contextJS).sendToWebView(callbackId, type, JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        }
    }

    @Override
    protected String returnType() {
        return "SCAlipayFaceCert";
    }
}
