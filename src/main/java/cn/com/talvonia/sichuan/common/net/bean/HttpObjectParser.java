/*
 * Base parser for the standard response envelope, which holds a success flag, two alternative
 * error code fields, an error message and a header. Subclasses call iParser first, so a failed
 * response throws NetException before any payload is returned.
 */
package cn.com.talvonia.sichuan.common.net.bean;

import android.text.TextUtils;

import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;

/**
 * HTTP标准返回数据接口
 */
public class HttpObjectParser implements IHttpBaseParser {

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
	public NetHeadError head;

	@Override
	public Object iParser() throws NetException {
		if (!success)
			throw new NetException(message, getCode());
		return null;
	}

	/**
	 * 获取失败状态下异常码
	 */
	public String getCode() {
		if (!success) {
			// msgCode wins unless it is null or empty. For example, with msgCode empty and
			// messageCode "E1", the result is "E1".
			return !TextUtils.isEmpty(msgCode) ? msgCode : messageCode;
		}
		return null;
	}

	public boolean isSuccess() {
		return success;
	}
}
