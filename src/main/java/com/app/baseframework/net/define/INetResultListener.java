package com.app.baseframework.net.define;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;

/**
 * 网络请求结果监听器,回调在UI线程执行.tag为请求标识.
 */
public interface INetResultListener {

    /**
     * All three callbacks carry the same tag, so one listener can tell its requests apart.
     */
    void iResultStart(String tag);

    void iResultSuccess(NetResponse response, String tag);

    void iResultFailure(NetException e, String tag);
}
