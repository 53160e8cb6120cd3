package com.app.baseframework.web.js.define;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.SmgNativeToXCallback;

/**
 * One JS bridge action: JSIManager runs it for the request type that returnType() names.
 */
public abstract class AbsJSInterceptor {

    /**
     * The request type this interceptor handles.
     */
    protected abstract String returnType();

    public boolean fit(String type) {
        return returnType() != null && returnType().equals(type);
    }

    /**
     * Runs the action. Returns the answer for the page, or "unsent" when the answer goes later through callback.
     */
    public abstract String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback);

    /**
     * An activity result of the web screen, passed to every interceptor.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
    }
}
