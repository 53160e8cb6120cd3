/*
 * Stand-in for the QQ open SDK (com.tencent.tauth; no registry serves it): Tencent.
 * Stand-in: QQ is not installed here. isQQInstalled answers false, a share is answered with
 * onError ("QQ is not installed"), and a result handed back is answered with onCancel. Answers
 * come on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError("QQ is not installed"));
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        handleResultData(data, listener);
        return true;
    }

    public static void handleResultData(Intent data, final IUiListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
