/*
 * Turns a response with no payload into a result: an unsuccessful one is thrown as a NetException
 * carrying its message and code, a successful one yields null.
 */
package cn.com.talvonia.sichuan.activity.system;

import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.bean.NetException;

public class HttpObjParser extends HttpObjectParser {

	@Override
	public Object iParser() throws NetException {
		if (!success) {
			throw new NetException(message,msgCode);
		}
		return null;
	}

	@Override
	public boolean isSuccess() {
		return this.success;
	}

}
