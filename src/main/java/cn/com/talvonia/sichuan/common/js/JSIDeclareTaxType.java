/*
 * Handles the DeclareTaxType web call by storing the page type and tax type sent by the page into
 * DataUtil, where other code such as JSINativeSignature later clears them.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSIDeclareTaxType extends AbsJSInterceptor {

    @Override
    protected String returnType() {
        return "DeclareTaxType";
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String json, SmgNativeToXCallback callback) {
        try {
            JSONObject mJSONObject = new JSONObject(json);
            // Both keys are read before either is saved, so if data, pageType or taxType is
            // missing, nothing is stored. The error is only logged, and the page still gets an
            // empty reply.
            String pageType= mJSONObject.getJSONObject("data").getString("pageType");
            String taxType= mJSONObject.getJSONObject("data").getString("taxType");
            DataUtil.saveValue("pageType",pageType);
            DataUtil.saveValue("taxType",taxType);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        super.onActivityResult(requestCode, resultCode, data, callback);
    }
}
