/*
 * A checked exception whose getMessage also returns msgInfo, because msgInfo is passed to super.
 * Either field may be null.
 */
package com.app.baseframework.net.bean;

/**
 * 网络请求异常.msgInfo为提示信息,msgCode为错误编码(HTTP状态码、服务端的messageCode或本地编码如A9000).
 */
public class NetException extends Exception {

    private static final long serialVersionUID = 1L;

    private String msgInfo;

    private String msgCode;

    public NetException(String msgInfo, String msgCode) {
        super(msgInfo);
        this.msgInfo = msgInfo;
        this.msgCode = msgCode;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public String getMsgCode() {
        return msgCode;
    }
}
