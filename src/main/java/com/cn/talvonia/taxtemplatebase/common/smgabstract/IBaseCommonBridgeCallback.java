package com.cn.talvonia.taxtemplatebase.common.smgabstract;

/**
 * @InterfaceName: IBaseCommonBridgeCallback
 * @Description: 本模块桥接口需要回传值到调用层时的回调接口使用
 */
public interface IBaseCommonBridgeCallback {
    /**
     * 开始
     * @param msg
     * @param tag
     */
    void iResultStart(Object msg, String tag);

    /**
     * 成功
     * @param msg
     * @param tag
     */
    void iResultSuccess(Object msg, String tag);

    /**
     * 失败
     * @param msg
     * @param tag
     */
    void iResultFailure(Object msg, String tag);
}
