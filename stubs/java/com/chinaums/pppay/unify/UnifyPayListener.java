/*
 * Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay.unify; no registry serves it): UnifyPayListener, the receiver of a payment's result.
 */
package com.chinaums.pppay.unify;

public interface UnifyPayListener {

    void onResult(String resultCode, String resultInfo);
}
