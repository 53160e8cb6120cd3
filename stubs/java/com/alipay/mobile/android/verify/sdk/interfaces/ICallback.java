/*
 * Stand-in for the Alipay face-verify SDK (com.alipay.mobile.android.verify.sdk; no registry serves it): ICallback, the receiver of a verification's answer.
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {

    void onResponse(Map<String, String> response);
}
