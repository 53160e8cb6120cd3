/*
 * Response bean holding a standard reply's success flag, message, message code and head. iParser
 * turns a failed reply into a NetException carrying message and messageCode, and returns null on
 * success.
 */
package cn.com.talvonia.gstandard.common.net.bean;

import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;

/**
 * @description： 返回标准json 数据，有错误编码需要解析
 */
public class HttpStandardObjectParser implements IHttpBaseParser {

    private static final long serialVersionUID = 1L;

    public boolean success;
    public String message;
    public String messageCode;
    public StandardNetHeadError head;

    public HttpStandardObjectParser() {
    }

    @Override
    public Object iParser() throws NetException {
        // A bean whose success was never set stays false, so it also throws.
        if (!success) {
            throw new NetException(message, messageCode);
        }
        return null;
    }

    public  boolean isSuccess() {
        return success;
    }

}
