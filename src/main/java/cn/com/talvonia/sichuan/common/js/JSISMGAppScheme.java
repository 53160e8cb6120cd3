package cn.com.talvonia.sichuan.common.js;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 获取appScheme
 */
public class JSISMGAppScheme extends AbsJSInterceptor {
    @Override
    public String doAction(Context contextJS, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        try {
           Map<String, String> jsonMap = new HashMap<>();
            jsonMap.put("appScheme", "smgsctax://web");
            return JsonUtil.getJsonStringByGson(jsonMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string comes back only if building the JSON throws.
        return "";
    }

    @Override
    protected String returnType() {
        return "SMGAppScheme";
    }
}
