/*
 * Starts an in-app UnionPay payment for a web page and reports its result back. doAction keeps the
 * context, callback id and call type, shows the waiting view and passes the tn from the call's
 * data to UPPayAssistEx. onActivityResult hides the waiting view and sends pay_result and
 * result_data to the page as JSON. Because these fields carry one call's state over to the result,
 * a second call made before the result arrives replaces them.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.bean.PayResultBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生调用银联支付
 */

public class JSINativeNBOpenYunpayCertificationInAPP extends AbsJSInterceptor {

    Context contextJS;
    private final String mMode = "00";
    private String callbackId;
    private String type;

    @Override
    public String doAction(Context context, String callbackId, String type, String path, SmgNativeToXCallback callback) {
        this.contextJS = context;
        this.callbackId = callbackId;
        this.type = type;
        if (contextJS instanceof WebActivity) {
            ((WebActivity) contextJS).onShowWaitingView(true);
        }
        String tn = "";
        try {
            JSONObject mJSONObject = new JSONObject(path);
            // optString gives an empty tn when the key is absent, so only malformed JSON or a
            // missing data object reaches the error branch.
            tn = mJSONObject.getJSONObject("data").optString("tn");

        } catch (JSONException e) {
            // On bad JSON, the waiting view is hidden and this interceptor's name is sent back to
            // the page. The payment is not started.
            if (this.contextJS instanceof WebActivity) {
                ((WebActivity) this.contextJS).onShowWaitingView(false);
            }
            isendToWebView(returnType(), false);
            e.printStackTrace();
            return "unsent";
        }
        //2.调用银联支付
        UPPayAssistEx.startPay(contextJS, null, null, tn, mMode);
        return "unsent";
    }

    /**
     * Sends only when the context is a TaxWebView or an NBTaxWebviewActivity. With any other
     * context the reply is dropped.
     */
    private void isendToWebView(String returnType, Boolean b) {
        if (contextJS instanceof TaxWebView) {
            ((TaxWebView) contextJS).setWebViewJS(true);
            ((TaxWebView) contextJS).sendToWebView(callbackId, type, returnType);
        } else if (contextJS instanceof NBTaxWebviewActivity) {
            ((NBTaxWebviewActivity) contextJS).setWebViewJS(true);
            ((NBTaxWebviewActivity) contextJS).sendToWebView(callbackId, type, returnType);
        }
    }

    @Override
    protected String returnType() {
        return "JSINativeNBOpenYunpayCertificationInAPP";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        if (contextJS instanceof WebActivity) {
            ((WebActivity) contextJS).onShowWaitingView(false);
        }
        // A null intent returns before super.onActivityResult is called. An intent whose
        // pay_result is empty still reaches super but sends nothing.
        if (data == null) {
            return;
        }
        if (data.getExtras() != null && StringUtil.isNotEmpty(data.getExtras().getString("pay_result"))) {
            PayResultBean bean = new PayResultBean();
            bean.setPay_result(data.getExtras().getString("pay_result"));
            String result_data = data.getExtras().getString("result_data");
            // A missing result_data is sent as an empty string, so the JSON in this branch carries
            // both fields.
            if (StringUtil.isNotEmpty(result_data)) {
                bean.setResult_data(result_data);
            } else {
                bean.setResult_data("");
            }

            isendToWebView(JsonUtil.getJsonStringByGson(bean), true);

        }
        super.onActivityResult(requestCode, resultCode, data, callback);
    }
}
