/*
 * Extracts the login code string from the payload after the inherited iParser call. It returns
 * null when the payload is absent, and never returns the bean itself.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.LoginCodeParserBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - 用户登录解析器
 */
public class HttpLoginCodeParser extends HttpObjectParser{
	private LoginCodeParserBean data = null;
	
	@Override
	public Object iParser() throws NetException {
		super.iParser();
		if (data!=null) {
			return data.code;
		}
		return null;
	}
}
