/*
 * Base response whose iParser throws a NetException with message and code when success is false,
 * otherwise returning null; subclasses call it first, then return their payload.
 */
package cn.com.talvonia.sclogin.common.net.bean;

import android.text.TextUtils;

import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;

public class HttpObjectParser implements IHttpBaseParser{
	public String message;
	public String messageCode;
	public String msgCode = null;
	public boolean success;
	public NetHeadError head;

	private static final long serialVersionUID = 1;

	@Override
	public Object iParser() throws NetException {
		if (!success)
		{
			throw new NetException(message, getCode());
		}
		return null;
	}

	public String getCode()
	{
		if (!success)
		{
			// A non-empty msgCode wins over messageCode.
			return !TextUtils.isEmpty(msgCode) ? msgCode : messageCode;
		}
		return null;
	}

	public boolean isSuccess()
	{
		return success;
	}
}
