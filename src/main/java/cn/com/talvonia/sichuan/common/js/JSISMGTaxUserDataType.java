/*
 * Returns the logged-in account info to a web page synchronously, either as plain JSON or
 * encrypted. The data must look like {"data":{"isSecret":true}}. With true, the account JSON's
 * UTF-8 bytes are encrypted by AesTest with the literal key and returned Base64-encoded; with
 * false, the JSON is returned as is.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;

import cn.com.talvonia.sichuan.common.net.security.Base64;
import cn.com.talvonia.sichuan.common.utils.AesTest;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JSISMGTaxUserDataType extends AbsJSInterceptor {
    @Override
    public String doAction(Context contextJS, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        boolean isSecret = true;
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            isSecret = dataObject.getBoolean("isSecret");
            if (isSecret) {
                try {
                    byte[] secret = AesTest.encrypt(JsonUtil.getJsonStringByGson(UserManager.getInstance().getAccountInfo()).getBytes("UTF-8"), "YOUR_16_BYTE_KEY");
                    return new String(Base64.encode(secret));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    return JsonUtil.getJsonStringByGson(UserManager.getInstance().getAccountInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse failure lands here and yields an empty string. This covers a missing data
        // object or isSecret field, as well as an encryption or serialization error.
        return "";
    }

    @Override
    protected String returnType() {
        return "SMGTaxUserDataType";
    }
}
