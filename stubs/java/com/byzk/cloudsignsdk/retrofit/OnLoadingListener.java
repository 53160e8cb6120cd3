/*
 * Stand-in for the cloud-sign SDK (com.byzk.cloudsignsdk; no registry serves it): OnLoadingListener, the receiver of a call's answer.
 */
package com.byzk.cloudsignsdk.retrofit;

import com.byzk.cloudsignsdk.vo.ResultVO;

public interface OnLoadingListener {

    void onComplete(ResultVO resultVO);
}
