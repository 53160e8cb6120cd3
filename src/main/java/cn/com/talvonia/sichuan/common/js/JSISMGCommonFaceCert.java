/*
 * Runs a face verification that requires a logged-in user. doAction saves the context, callbackId
 * and type, reads name and cardID, and startCertify sends them to the server through
 * NetMethods.appSmrzInit. On errorcode "0" the returned key is kept and the local camera certify
 * page is opened with REQUEST_CODE_AUTH. onActivityResult then reports success with that key, or a
 * failure. Every outcome goes through sendToWebView, which picks a reply target by the stored
 * context's type, so the same instance must receive the activity result.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.com.talvonia.sichuan.activity.camera.certify.CameraCertifyActivity;
import cn.com.talvonia.sichuan.activity.webview.CarTaxPerviewActivity;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebView;
import com.talvonia.booster.instrument.ShadowToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 人脸识别
 */
public class JSISMGCommonFaceCert extends AbsJSInterceptor implements ActivityCompat.OnRequestPermissionsResultCallback {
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
     * name and idNo are replaced only when the data has the matching key, so a call may reuse
     * values left by an earlier call on this instance.
     */
    private String name = "";
    private String idNo = "";
    String key = "";

    private int REQUEST_CODE_AUTH = 21;

    @Override
    public String doAction(final Context contextJS, final String callbackId, final String type,
                           String data, final SmgNativeToXCallback callback) {
        this.contextJS = contextJS;
        this.callbackId = callbackId;
        this.type = type;
        // When no user is logged in, a failure with the login-required message is sent and an
        // empty string is returned instead of "unsent". No request is made.
        if (!UserManager.getInstance().isLoginStatus()) {
            sendToWebView(null, "需要登录后使用");
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("name")) {
                name = jsonObject.getString("name");
            }
            if (jsonObject.has("cardID")) {
                idNo = jsonObject.getString("cardID");
            }
            startCertify();

        } catch (Exception e) {
            // Invalid JSON ends here with the default failure text.
            sendToWebView(null, "");

            e.printStackTrace();
        }
        return "unsent";
    }

    /**
     * 开始刷脸认证
     */
    private void startCertify() {
        showWaitingView(true);
        // The waiting view shown just before stays up until sendToWebView hides it in one of the
        // listener branches below.
        NetMethods.appSmrzInit(name, idNo, new INetResultListener() {
            @Override
            public void iResultStart(String requestType) {

            }

            @Override
            public void iResultSuccess(NetResponse netResponse, String requestType) {
                // A missing response or result counts as failure with the default message.
                if (netResponse != null && netResponse.getResult() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(netResponse.getResult().toString());
                        // Example: {"errorcode":"0","data":{"key":"abc"}} stores key abc and opens
                        // the camera page. Any other errorcode gives a failure reply. If errorcode
                        // is absent, getString throws and the catch below sends a failure.
                        if (jsonObject.has("errorcode") & jsonObject.getString("errorcode").equals("0")) {
                            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                            if (dataObject.has("key")) {
                                key = dataObject.getString("key");
                            }
                            // The request code lets onActivityResult recognize the camera page's
                            // answer, and key stays in the field for that later reply.
                            SMGRouterBox.Companion.getInstance().onAction(contextJS, "SMGDynamicRouter", "smgsctax://smglocal/camera/certify", REQUEST_CODE_AUTH, null);
                        } else {
                            sendToWebView(null, "");
                        }
                    } catch (JSONException e) {
                        sendToWebView(null, "");

                        e.printStackTrace();
                    }
                } else {
                    sendToWebView(null, "");
                }
            }

            @Override
            public void iResultFailure(NetException netException, String requestType) {
                // A network failure shows a toast with the exception text and also sends that text
                // as the failure message.
                ShadowToast.show(Toast.makeText(contextJS, netException.toString(), Toast.LENGTH_SHORT));

                sendToWebView(null, netException.toString());
            }

        });
    }

    /**
     * If the first grant result is not granted, a bean with the permission message is sent;
     * otherwise verification restarts from the server request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastTools.showToast("未获取到权限");
            sendToWebView(new SMGCommonFaceCertResultBean("error", "未获取到权限", returnType(), "vendorAPP/SiChuanTax", null, null, null), "未获取到权限");
        } else {
            startCertify();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        super.onActivityResult(requestCode, resultCode, data, callback);
        // Only RESULT_CODE_CERTIFY from the camera page counts as success. Any other result for
        // REQUEST_CODE_AUTH becomes a failure, and other request codes are left to the superclass.
        if (requestCode == REQUEST_CODE_AUTH && resultCode == CameraCertifyActivity.RESULT_CODE_CERTIFY) {
            // The success bean carries code "0", returnType(),
            // ConstantValue.CAMERA_TAKE_PICTURE_RESULT and the key stored by startCertify.
            sendToWebView(new SMGCommonFaceCertResultBean("0", "", returnType(), "vendorAPP/SiChuanTax", ConstantValue.CAMERA_TAKE_PICTURE_RESULT, key, "ok"), null);
        } else if (requestCode == REQUEST_CODE_AUTH) {
            sendToWebView(null, "");
        }
    }

    /**
     * 显示加载框
     *
     * @param isShow
     */
    private void showWaitingView(Boolean isShow) {
        if (contextJS instanceof WebActivity) {
            ((WebActivity) contextJS).onShowWaitingView(isShow);
        } else if (contextJS instanceof X5WebActivity) {
            ((X5WebActivity) contextJS).onShowWaitingView(isShow);
        }
    }


    /**
     * A null bean becomes an error bean with msg, or the default text when msg is empty, plus a
     * matching JsErrorBean. A supplied bean is sent with a null error bean even when its code is
     * "error", as in the permission case. The reply goes to the first matching host of four types
     * after JS is enabled on it.
     */
    private void sendToWebView(SMGCommonFaceCertResultBean bean, String msg) {
        showWaitingView(false);
        JsErrorBean tjErrorBean = null;
        if (bean == null) {
            bean = new SMGCommonFaceCertResultBean("error",
                    TextUtils.isEmpty(msg) ? "刷脸认证失败" : msg, returnType(), "vendorAPP/SiChuanTax", null, null, null);
            tjErrorBean = new JsErrorBean("error", TextUtils.isEmpty(msg) ? "刷脸认证失败" : msg);
        }
        if (contextJS instanceof NBTaxWebviewActivity) {
            ((NBTaxWebviewActivity) contextJS).setWebViewJS(true);
            ((NBTaxWebviewActivity) JSISMGCommonFaceCert.this.contextJS).sendToWebView(callbackId, type,
                    JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        } else if (contextJS instanceof CarTaxPerviewActivity) {
            ((CarTaxPerviewActivity) contextJS).openWebViewJS();
            ((CarTaxPerviewActivity) JSISMGCommonFaceCert.this.contextJS).sendToWebView(callbackId, type,
                    JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        } else if (contextJS instanceof TaxWebView) {
            ((TaxWebView) contextJS).setWebViewJS(true);
            ((TaxWebView) JSISMGCommonFaceCert.this.contextJS).sendToWebView(callbackId, type, JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        } else if (contextJS instanceof TaxX5WebView) {
            ((TaxX5WebView) contextJS).setWebViewJS(true);
            ((TaxX5WebView) JSISMGCommonFaceCert.this.contextJS).sendToWebView(callbackId, type, JsonUtil.getJsonStringByGson(bean), tjErrorBean);
        }
    }

    @Override
    protected String returnType() {
        return "SMGCommonFaceCert";
    }
}
