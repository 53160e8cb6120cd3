package com.app.baseframework.web.js;

import android.content.Context;
import android.content.Intent;

/**
 * The JS bridge of X5 pages: it runs the same interceptors as JSIManager, where the app registers them.
 */
public class X5JSIManager {
    private static final X5JSIManager instance = new X5JSIManager();

    public static X5JSIManager getInstance() {
        return instance;
    }

    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return JSIManager.getInstance().doAction(context, callbackId, type, data, callback);
    }

    public void broadcastActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, callback);
    }
}
