/*
 * Returns the verification result bean, with its result and message strings, after the inherited
 * success check. A failed response throws NetException instead.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.WZYZBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP -获取验证码结果校验
 */
public class HttpWZYZParser extends HttpObjectParser {
	private WZYZBean value = null;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		return value;
	}
}
