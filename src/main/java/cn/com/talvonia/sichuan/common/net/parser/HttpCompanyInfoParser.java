/*
 * Returns only the company's nsrmc string, not the whole bean, once the inherited success check
 * passes. It returns null when the payload itself is absent.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.CompanyInfoParserBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - 根据纳税号查询企业信息解析器
 */
public class HttpCompanyInfoParser extends HttpObjectParser {
	private CompanyInfoParserBean data = null;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		if (data != null) {
			return data.nsrmc;
		}
		return null;
	}
}
