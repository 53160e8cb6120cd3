/*
 * Unwraps the bound company list. After the inherited success check, it returns bindlist from the
 * payload, or null when the payload itself is missing.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.CompanyListParserBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - 帐号安全企业绑定管理解析器
 */
public class HttpCompanyListParser extends HttpObjectParser {
	private CompanyListParserBean data = null;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		if (data != null) {
			return data.bindlist;
		}
		return null;
	}
}
