/*
 * Returns the user account payload from an account-opening response once the inherited iParser
 * call returns without throwing, or null if it is absent.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - 开通账户时，TGC解析器
 */
public class HttpAccountParser extends HttpObjectParser {
	private UserCommonBean data = null;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		return data;
	}
}
