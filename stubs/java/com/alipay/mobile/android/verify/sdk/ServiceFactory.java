/*
 * Stand-in for the Alipay face-verify SDK (com.alipay.mobile.android.verify.sdk; no registry serves it): ServiceFactory.
 * Stand-in: Alipay is not installed here, so every verification is answered, on the main
 * thread, as cancelled: {"resultStatus":"6001"} (never "9000", success).
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    private ServiceFactory() {
    }

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    public void startService(Activity activity, Map<String, Object> request, final ICallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> response = new HashMap<>();
                response.put("resultStatus", "6001");
                callback.onResponse(response);
            }
        });
    }
}
