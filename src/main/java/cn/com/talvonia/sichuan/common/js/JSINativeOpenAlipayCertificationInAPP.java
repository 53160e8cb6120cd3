/*
 * Handles the NativeOpenAlipayCertificationInApp web call by keeping the calling context and
 * parsing the call's JSON, from which it reads bizNo and merchantID in the data object.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSINativeOpenAlipayCertificationInAPP extends AbsJSInterceptor {

    Context contextJS;

    @Override
    protected String returnType() {
        return "NativeOpenAlipayCertificationInApp";
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String json, SmgNativeToXCallback callback) {
        this.contextJS = context;
        try {

            JSONObject mJSONObject = new JSONObject(json);
            // A missing data object or key throws and is only logged. Success and failure both
            // reply with an empty string.
            mJSONObject.getJSONObject("data").getString("bizNo");
            mJSONObject.getJSONObject("data").getString("merchantID");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
