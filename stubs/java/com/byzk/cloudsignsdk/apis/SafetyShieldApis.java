/*
 * Stand-in for the cloud-sign SDK (com.byzk.cloudsignsdk; no registry serves it): SafetyShieldApis.
 * Stand-in: there is no cloud certificate service here, so it refuses: every call is answered,
 * on the main thread, with flag 0 (no certificate: one has to be applied for) and no data.
 */
package com.byzk.cloudsignsdk.apis;

import android.os.Handler;
import android.os.Looper;

import com.byzk.cloudsignsdk.retrofit.OnLoadingListener;
import com.byzk.cloudsignsdk.vo.ResultVO;

public class SafetyShieldApis {

    private static final SafetyShieldApis INSTANCE = new SafetyShieldApis();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SafetyShieldApis() {
    }

    public static SafetyShieldApis getInstance() {
        return INSTANCE;
    }

    public void checkCert(String userType, String mobile, String creditCode, OnLoadingListener listener) {
        refuse(listener);
    }

    public void clientHello(String userType, String mobile, String creditCode, String pin, OnLoadingListener listener) {
        refuse(listener);
    }

    public void clientAuth(String serverHello, String uuid, OnLoadingListener listener) {
        refuse(listener);
    }

    private void refuse(final OnLoadingListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new ResultVO(0, null));
            }
        });
    }
}
