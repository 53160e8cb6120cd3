/*
 * Stand-in for the cloud-sign SDK (com.byzk.cloudsignsdk; no registry serves it): OnLoadingListener, the receiver of a call's answer or failure.
 */
package com.byzk.cloudsignsdk.retrofit;

import com.byzk.cloudsignsdk.vo.ResultVO;

public interface OnLoadingListener {

    void onComplete(ResultVO resultVO);

    /** The call failed (exMessage: the reason). */
    void onFailure(String exMessage);
}
