/*
 * A handle for one asynchronous request. Each obtain creates a fresh id from
 * RandomUtil.getUnicode, and cancel passes that id to NetQueue.
 */
package com.app.baseframework.net;

import com.app.baseframework.util.RandomUtil;

/**
 * 网络处理调用类，用来获取唯一标识符
 */
public class NetCall {

    private String uuid;

    private NetCall() {
        uuid = RandomUtil.getUnicode();
    }

    public static NetCall obtain() {
        return new NetCall();
    }

    public String getUuid() {
        return uuid;
    }

    public void cancel() {
        NetQueue.getInstance().cancel(getUuid());
    }
}
