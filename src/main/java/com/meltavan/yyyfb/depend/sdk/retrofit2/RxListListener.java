/*
 * Observer that parses a response envelope whose data is a JSON array. It deserialises the whole
 * array with Gson into T and passes it to onNext(code, msg, data) when the code equals the
 * configured success code, and calls onFail followed by onComplete otherwise. The target type is
 * either passed to the constructor or read from the subclass's generic superclass. Parse errors
 * are printed and routed to onError.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据结果回调 泛型T为data中Collection项
 * <p>
 */
public abstract class RxListListener<T> extends RxGenericsCallback<T> {

    /**
     * Type handed to Gson for the whole data array; it stays null until given or resolved on the
     * first response.
     */
    private Type collectionType;

    /**
     * 从带泛型的超类中解析类型
     */
    public RxListListener() {
    }

    /**
     * 手动传泛型
     */
    public RxListListener(Type collectionType) {
        this.collectionType = collectionType;
    }

    @Override
    public void onNext(String t) {
        try {
            // For new RxListListener<List<Item>>(){} this resolves to List<Item>. A subclass
            // without a type argument throws ClassCastException here, which the catch sends to
            // onError.
            if (collectionType == null) {
                // 如果对象不是泛型，就取该对象带有泛型的超类
                collectionType = ((ParameterizedType) getClass()
                        .getGenericSuperclass()).getActualTypeArguments()[0];
            }
            transform(t, null);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    /**
     * 源文件数据格式{"code":"","data":[{},{}],"msg":"返回信息描述"}
     */
    private void transform(String resultStr, Class typeinfo) throws Exception {
        JSONObject jsonObject = new JSONObject(resultStr);
        code = jsonObject.optString("code");
        // "msg" wins over "message". Neither key sets msg to "", so a message from an earlier
        // response does not stay behind.
        if(jsonObject.has("msg")) {
            msg = jsonObject.optString("msg");
        } else if(jsonObject.has("message")) {
            msg = jsonObject.optString("message");
        } else {
            msg = "";
        }
        if (code.equals(HttpConfigManager.getInstance().getSuccessCode())) {
            JSONArray dataJson = jsonObject.optJSONArray("data");
            if (dataJson != null) {
                dataStr = dataJson.toString();
            }else {
                // A missing or non-array data becomes "[]", so Gson returns an empty collection
                // rather than null.
                dataStr = "[]";
            }
            data = new Gson().fromJson(dataStr, collectionType);
            onNext(code, msg, data);
        } else {
            // On failure onComplete is called right after onFail, so a subclass overriding
            // onComplete also sees it from this path.
            onFail(code, msg);
            onComplete();
        }
    }
}
