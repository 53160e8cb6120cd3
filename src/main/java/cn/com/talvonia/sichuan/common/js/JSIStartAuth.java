/*
 * Bridges a web page's "startAuth" call to a native identity check. startAuth parses name and ID
 * fields from params, posts them through NetMethods.appSmrzInit and, on a success reply, keeps the
 * returned key and opens the certify camera route. The page is answered only later, when
 * onActivityResult sees the matching request and result codes and calls FXAPP.onSuccess in the web
 * view with that key. callbackId, contextJS and key are fields so they survive until that result
 * arrives.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.talvonia.sichuan.common.bean.FxJsonBackBean;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
import com.talvonia.booster.instrument.ShadowToast;

import org.json.JSONException;
import org.json.JSONObject;

public class JSIStartAuth extends AbsJSInterceptor {

    String zjhm = "";
    String xm = "";
    String key = "";
    String callbackId;
    Context contextJS;
    private int REQUEST_CODE_AUTH = 21;

    @Override
    public String doAction(Context context, String callbackId, String type, String params, SmgNativeToXCallback nativeToXCallback) {
        return startAuth(context, callbackId, type, params);
    }

    @Override
    protected String returnType() {
        return "startAuth";
    }

    private String startAuth(final Context context, final String callbackId, final String type, String params) {

        this.callbackId = callbackId;
        this.contextJS = context;
        // Cleared at the start of every call, so a params object that omits a field sends an empty
        // string rather than a value from an earlier call.
        zjhm = "";
        xm = "";

        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);

                if (jsonObject.has("zjhm")) {
                    zjhm = jsonObject.getString("zjhm");
                }
                if (jsonObject.has("xm")) {
                    xm = jsonObject.getString("xm");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetMethods.appSmrzInit(xm, zjhm, new INetResultListener() {
            @Override
            public void iResultStart(String tag) {

            }

            @Override
            public void iResultSuccess(NetResponse response, String tag) {

                // A missing response or result ends the flow silently, so the page receives no
                // callback.
                if (null == response || null == response.getResult()) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.getResult().toString());

                    // Only errorcode "0" leads on to the camera; any other code, or none at all,
                    // is dropped without telling the page.
                    if (jsonObject.has("errorcode") && jsonObject.getString("errorcode").equals("0")) {

                        // data is read as a string and parsed again; if it is absent, getString
                        // throws and the catch below only logs it.
                        JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                        if (jsonObjectData.has("key")) {
                            key = jsonObjectData.getString("key");
                        }

                        // Launching through SMGRouterBox with REQUEST_CODE_AUTH is what routes the
                        // certify screen's result back to onActivityResult.
                        SMGRouterBox.Companion.getInstance().onAction(contextJS, "SMGDynamicRouter", "smgsctax://smglocal/camera/certify",
                            REQUEST_CODE_AUTH, null);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void iResultFailure(NetException e, String tag) {
                // Network failures show the exception text as a toast but send nothing to the
                // page.
                ShadowToast.show(Toast.makeText(contextJS, e.toString(), Toast.LENGTH_SHORT));
            }
        });

        return "unsent";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback webUtil) {
        super.onActivityResult(requestCode, resultCode, data, webUtil);

        // Both the request code and the exact result code 36870 must match; any other outcome
        // leaves the page's callback unanswered.
        if (requestCode == REQUEST_CODE_AUTH
            && resultCode == 36870) {

            FxJsonBackBean backBean = new FxJsonBackBean();
            backBean.setData(ConstantValue.CAMERA_TAKE_PICTURE_RESULT);
            backBean.setFlag("ok");
            backBean.setKey(key);

            // callbackId must be a decimal integer string, or Integer.valueOf throws. With
            // callbackId "7" this yields javascript:FXAPP.onSuccess(7,{...}); where the bean's
            // JSON is inserted unquoted as a script object.
            String url = String.format("javascript:FXAPP.onSuccess(%d,%s);", Integer.valueOf(callbackId),
                JsonUtil.getJsonStringByGson(backBean));

            // Only the two known web callback types expose a web view; any other
            // SmgNativeToXCallback receives nothing.
            if (webUtil != null) {
                if (webUtil instanceof SmgX5NativeToJsCallback) {
                    ((SmgX5NativeToJsCallback) webUtil).getWebUtil().getWebView().loadUrl(url);
                } else if (webUtil instanceof SmgNativeToJsCallback) {
                    ((SmgNativeToJsCallback) webUtil).getWebUtil().getWebView().loadUrl(url);
                }
            }
        }

    }
}
