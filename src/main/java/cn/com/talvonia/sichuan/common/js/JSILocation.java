/*
 * Passes a web page's location request to the native map module. doAction starts one location
 * attempt and returns at once. The result arrives later in the location callback, which serializes
 * the whole result bean to JSON and hands it to the page's callback, adding an error bean when the
 * attempt failed.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;

import cn.com.talvonia.smgmap.SMGMap;
import cn.com.talvonia.smgmap.bean.SMGLocationCallbackBean;
import cn.com.talvonia.smgmap.define.ISMGLocationCallback;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

public class JSILocation extends AbsJSInterceptor {
    @Override
    public String doAction(Context contextJS, final String callbackId, final String type, String data, final SmgNativeToXCallback callback) {
        try {
            SMGMap.INSTANCE.startLocation(contextJS, new ISMGLocationCallback() {
                @Override
                public void iLocationResult(SMGLocationCallbackBean smgLocationCallbackBean) {
                    if (smgLocationCallbackBean.isSuccess()) {
                        callback.callback(callbackId, type, JsonUtil.getJsonStringByGson(smgLocationCallbackBean));
                    } else {
                        JsErrorBean errorBean = new JsErrorBean();
                        errorBean.setCode(smgLocationCallbackBean.getErrCode());
                        errorBean.setMsg(smgLocationCallbackBean.getErrMessage());
                        // On failure the code and message are copied into a JsErrorBean, but the
                        // full result bean is still sent as the payload.
                        callback.callback(callbackId, type, JsonUtil.getJsonStringByGson(smgLocationCallbackBean), errorBean);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned right away instead of location data, since the answer goes out later through
        // callback; if startLocation throws, the exception is only printed and the page gets no
        // reply.
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "locate";
    }
}
