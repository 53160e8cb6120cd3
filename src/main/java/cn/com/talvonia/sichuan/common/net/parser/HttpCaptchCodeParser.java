/*
 * Typed variant that returns the payload as a CaptchBean holding phone and dzswj_tgc. The
 * inherited success check runs first and throws on a failed response.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.CaptchBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - 获取短信/邮箱验证码解析器
 */
public class HttpCaptchCodeParser extends HttpObjectParser {
	public CaptchBean data;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		return data;
	}
}
