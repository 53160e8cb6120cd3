/*
 * Gson fills the public fields from the response envelope. iParser turns a false success flag into
 * a NetException and otherwise returns the raw data.
 */
package com.app.baseframework.net.bean;

/**
 * 默认的返回结果解析类,对应通用的返回格式
 * {"success":bool,"msgCode":str,"message":str,"messageCode":str,"data":...}.
 */
public class DefaultParser implements IHttpBaseParser {

    private static final long serialVersionUID = 1L;

    public boolean success;
    public String message;
    public String messageCode;
    public String msgCode;
    public Object data;

    /**
     * 失败时抛出NetException(message, msgCode或messageCode),成功时返回data.
     */
    @Override
    public Object iParser() throws NetException {
        if (!success) {
            // msgCode wins when non-empty. For example, msgCode "" and messageCode "E01" give code
            // "E01".
            throw new NetException(message, msgCode != null && msgCode.length() > 0 ? msgCode : messageCode);
        }
        return data;
    }
}
