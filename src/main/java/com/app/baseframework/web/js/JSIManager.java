package com.app.baseframework.web.js;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered JS bridge actions; a request runs the first one whose returnType() is the request's type.
 */
public class JSIManager {
    private static final JSIManager instance = new JSIManager();

    private final List<AbsJSInterceptor> interceptors = new ArrayList<>();

    public static JSIManager getInstance() {
        return instance;
    }

    public void addInterceptor(AbsJSInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * Returns the interceptor's answer, or null when no interceptor handles type.
     */
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        for (AbsJSInterceptor interceptor : interceptors) {
            if (interceptor.fit(type)) {
                return interceptor.doAction(context, callbackId, type, data, callback);
            }
        }
        return null;
    }

    public void broadcastActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        for (AbsJSInterceptor interceptor : interceptors) {
            interceptor.onActivityResult(requestCode, resultCode, data, callback);
        }
    }
}
