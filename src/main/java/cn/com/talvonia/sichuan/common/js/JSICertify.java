/*
 * JavaScript interceptor for "startAuth" calls that opens the certify camera route through
 * SMGRouterBox. certify stores the call's callbackId and type in fields, reads optional settings
 * from the JSON params and builds the route URI. It always returns "unsent".
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;

import org.json.JSONObject;

public class JSICertify extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String targetType, String params, SmgNativeToXCallback jsCallback) {
        return certify(context, callbackId, targetType, params);
    }

    String callbackId;
    String type;
    /**
     * Defaults to "sendToWeb" and keeps the last value any params supplied, because the field is
     * not reset on each call.
     */
    String resultType = "sendToWeb";
    private int REQUEST_CODE_ROUTER_DEFAULT = 0X9090;

    @Override
    protected String returnType() {
        return "startAuth";
    }

    // 打开认证相机
    private String certify(Context context, String callbackId, String targetType, String params) {
        this.callbackId = callbackId;
        this.type = targetType;
        try {
            // These defaults are used when params is empty or lacks a key.
            String style = "1", tips = "", hideAlbum = "1", showFlashlight = "0";
            if (!TextUtils.isEmpty(params)) {
                JSONObject paramsObj = new JSONObject(params);
                if (paramsObj.has("resultType"))
                    resultType = paramsObj.getString("resultType");
                if (paramsObj.has("tips"))
                    tips = paramsObj.getString("tips");
                if (paramsObj.has("style"))
                    style = paramsObj.getString("style");
                if (paramsObj.has("showFlashlight"))
                    showFlashlight = paramsObj.getString("showFlashlight");
                if (paramsObj.has("hideAlbum"))
                    hideAlbum = paramsObj.getString("hideAlbum");
            }
            // Tips are URI-encoded and left out when empty; for example hideAlbum "0" and tips "a
            // b" give certify?hideAlbum=0&tips=a%20b.
            SMGRouterBox.Companion.getInstance().onAction(context, "SMGDynamicRouter", "smgsctax://smglocal/camera/certify?hideAlbum=" + hideAlbum + (StringUtil.isEmpty(tips) ? "" : "&tips=" + Uri.encode(tips)), REQUEST_CODE_ROUTER_DEFAULT, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even when params are malformed or routing throws; in both cases the error is
        // only printed.
        return "unsent";
    }
}
