/*
 * Starts a payment for a web page and reports the outcome back to it. doAction parses payChannel
 * and payData, registers a UnifyPayListener that forwards plugin results to the page, then picks a
 * channel: "1" to "3" go through UnifyPayPlugin with plugin channel codes "01" to "03", while "4"
 * starts UPPayAssistEx with a transaction number taken from payData. That last path reports
 * through onActivityResult instead of the listener, and the isQuickPay field marks that such a
 * result is pending. Both paths answer with resultCode and resultInfo under the callbackId.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.bean.NameValuePair;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSIUnionPay extends AbsJSInterceptor {

    String payChannel = "";
    String payData = "";
    String callbackId;
    private boolean isQuickPay;

    @Override
    public String doAction(final Context context, final String callbackId, final String type, String params, final SmgNativeToXCallback webUtil) {

        this.callbackId = callbackId;
        try {

            if (!TextUtils.isEmpty(params)) {

                JSONObject jsonObject = new JSONObject(params);

                if (jsonObject.has("payChannel")) {

                    payChannel = jsonObject.getString("payChannel");
                }

                if (jsonObject.has("payData")) {

                    payData = jsonObject.getString("payData");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The plugin is initialized with the app id only for channel "1", before the listener is
        // set and the request is sent.
        if (TextUtils.equals(payChannel, "1")) {
            UnifyPayPlugin.getInstance(context).initialize("YOUR_WECHAT_APP_ID");
        }

        // The listener captures this call's callbackId and webUtil and passes the plugin's
        // resultCode and resultInfo through unchanged, tagged with returnType().
        UnifyPayPlugin.getInstance(context).setListener(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {

                List<NameValuePair> list = new ArrayList<>();
                list.add(new NameValuePair("resultCode", resultCode));
                list.add(new NameValuePair("resultInfo", resultInfo));
                if (webUtil != null) {

                    webUtil.callback(callbackId, returnType(), JsonUtil.getJsonStringByList(list));
                }
            }
        });

        if (TextUtils.equals(payChannel, "1")) { //微信支付

            ((TaxApplication) TaxApplication.app).tempCurrentWeChatServiceAppid("WechatByUnionPay", "YOUR_WECHAT_APP_ID");
            payWX(context, payData);
        } else if (TextUtils.equals(payChannel, "2")) { //支付宝支付

            payAliPay(context, payData);
        } else if (TextUtils.equals(payChannel, "3")) { //银联支付

            payUMSPay(context, payData);
        } else if (TextUtils.equals(payChannel, "4")) { //云闪付支付

            payCloudQuickPay(context, payData);
        }
        // For any payChannel other than "1" to "4", no payment is started and "unsent" is still
        // returned.
        return "unsent";
    }

    @Override
    protected String returnType() {

        return "SMGUnionPayJSInterface";
    }

    private void payWX(Context context, String payData) {

        UnifyPayRequest payRequest = new UnifyPayRequest();
        payRequest.payChannel = "01";
        payRequest.payData = payData;
        UnifyPayPlugin.getInstance(context).sendPayRequest(payRequest);
    }


    private void payAliPay(Context context, String payData) {

        UnifyPayRequest payRequest = new UnifyPayRequest();
        payRequest.payChannel = "02";
        payRequest.payData = payData;
        UnifyPayPlugin.getInstance(context).sendPayRequest(payRequest);
    }

    private void payUMSPay(Context context, String payData) {

        UnifyPayRequest payRequest = new UnifyPayRequest();
        payRequest.payChannel = "03";
        payRequest.payData = payData;
        UnifyPayPlugin.getInstance(context).sendPayRequest(payRequest);
    }

    private void payCloudQuickPay(Context context, String payData) {

        // If payData is not JSON or has no tn, the exception is only logged and tn keeps this
        // default, which is still passed to startPay.
        String tn = "空";
        try {
            JSONObject jsonObject = new JSONObject(payData);
            tn = jsonObject.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before startPay so the next onActivityResult treats its data as this payment's
        // result.
        isQuickPay = true;
        UPPayAssistEx.startPay(context, null, null, tn, "00");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback webUtil) {
        super.onActivityResult(requestCode, resultCode, data, webUtil);

        // requestCode is not checked; the pending flag alone decides, and it is cleared first so
        // only one result is consumed per payment.
        if (isQuickPay) {

            isQuickPay = false;
            // Without extras no reply is sent, and because the flag is already cleared, a later
            // result will not be handled either.
            if (data == null || data.getExtras() == null) {

                return;
            }
            String resultCode_ = "";
            String info = "";
            if (data.getExtras() != null) {
                // Mapping: "success" in any case becomes 0000, "fail" and "cancel" keep their
                // names, and a missing or empty pay_result becomes undefined. Any other value
                // leaves both resultCode and resultInfo as empty strings.
                if (data.getExtras().containsKey("pay_result") && !TextUtils.isEmpty(data.getExtras().getString("pay_result"))) {
                    String result = data.getExtras().getString("pay_result");
                    if (result.equalsIgnoreCase("success")) {
                        resultCode_ = "0000";
                        info = "云闪付支付成功";
                    } else if (result.equalsIgnoreCase("fail")) {
                        resultCode_ = "fail";
                        info = "云闪付支付失败。";
                    } else if (result.equalsIgnoreCase("cancel")) {
                        resultCode_ = "cancel";
                        info = "用户取消了云闪付支付";
                    }
                } else {
                    resultCode_ = "undefined";
                    info = "云闪付返回结果为空";
                }
            }

            List<NameValuePair> list = new ArrayList<>();
            list.add(new NameValuePair("resultCode", resultCode_));
            list.add(new NameValuePair("resultInfo", info));
            if (webUtil != null) {

                webUtil.callback(callbackId, returnType(), JsonUtil.getJsonStringByList(list));
            }
        }
    }
}
