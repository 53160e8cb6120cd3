/*
 * Returns the verification code payload untyped, as a plain Object, after the inherited success
 * check. A failure throws NetException instead.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - 获取短信/邮箱验证码解析器
 */
public class HttpCaptchCodeObjectParser extends HttpObjectParser {
	public Object data;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		return data;
	}
}
