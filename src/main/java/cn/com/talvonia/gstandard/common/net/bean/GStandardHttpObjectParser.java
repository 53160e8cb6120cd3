/*
 * Base response envelope. When success is false, iParser throws a NetException built from message
 * and the error code. Otherwise it returns null, and subclasses replace that with their data.
 * getCode is null on success.
 */
package cn.com.talvonia.gstandard.common.net.bean;

import android.text.TextUtils;

import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;

/**
 * HTTP标准返回数据：{success, msgCode, message, messageCode, head}
 */
public class GStandardHttpObjectParser implements IHttpBaseParser {
    private static final long serialVersionUID = 1L;
    /**
     * 返回参数标识是否成功
     */
    public boolean success;
    /**
     * 返回msgCode编码
     */
    public String msgCode;
    /**
     * 返回错误提示语
     */
    public String message;
    /**
     * 返回messageCode编码
     */
    public String messageCode;
    /**
     * 头参数
     */
    public StandardNetHeadError head;

    @Override
    public Object iParser() throws NetException {
        if (!success) {
            throw new NetException(message, getCode());
        }
        return null;
    }

    /**
     * 获取失败状态下异常码：msgCode 不为空时取 msgCode，否则取 messageCode
     */
    public String getCode() {
        if (!success) {
            // An empty msgCode falls through: msgCode "" with messageCode "E1" gives "E1".
            return !TextUtils.isEmpty(msgCode) ? msgCode : messageCode;
        }
        return null;
    }

    public boolean isSuccess() {
        return success;
    }
}
