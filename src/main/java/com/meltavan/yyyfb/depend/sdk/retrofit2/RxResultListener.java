/*
 * Observer that parses a response envelope whose data is a single value and hands it to
 * onNext(code, msg, data) typed by the subclass's generic argument. The fields are reset on every
 * response. A non-success code calls onFail and then onComplete, and any exception goes to
 * onError.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

import org.json.JSONObject;

/**
 * RxResultListener 数据结果回调
 * <p>
 */
public abstract class RxResultListener<T> extends RxGenericsCallback<T> {

    @Override
    public void onNext(String t) {
        // Clears the previous response's values so none leak into this one; with neither "msg" nor
        // "message" present, msg stays "".
        msg = "";
        code = "";
        data = null;
        dataStr = "";
        try {
            // Only works when the type argument is a plain class: for RxResultListener<List<X>>
            // the argument is not a Class, so the cast throws and onError runs.
            Class typeinfo = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            transform(t, typeinfo);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    /**
     * 源文件数据格式{"code":"","data":{},"msg":"返回信息描述"}
     */
    private void transform(String resultStr, Class typeinfo) throws Exception {
        JSONObject jsonObject = new JSONObject(resultStr);
        code = jsonObject.optString("code");
        if(jsonObject.has("msg")) {
            msg = jsonObject.optString("msg");
        }else if(jsonObject.has("message")) {
            msg = jsonObject.optString("message");
        }

        // A missing code reads as "" and is compared with the success code from the shared config.
        if (code.equals(HttpConfigManager.getInstance().getSuccessCode())) {
            dataStr = jsonObject.opt("data").toString();
            // With T = String the raw data text is delivered without Gson, so {"data":{"a":1}}
            // passes "{\"a\":1}".
            if (typeinfo == String.class) {
                onNext(code, msg, (T) dataStr);
                return;
            }

            // Only objects and arrays are deserialised. Data such as 42 gives '4', so data stays
            // null and onNext receives null.
            char c = dataStr.isEmpty() ? ' ' : dataStr.charAt(0);
            if (c == '{') {
                data = (T) new Gson().fromJson(dataStr, typeinfo);
            } else if (c == '['){
                dataStr = jsonObject.optJSONArray("data").toString();
                data = (T) new Gson().fromJson(dataStr, typeinfo);
            }
            onNext(code, msg, data);

        } else {
            // On failure onComplete is invoked directly after onFail.
            onFail(code, msg);
            onComplete();
        }
    }
}
