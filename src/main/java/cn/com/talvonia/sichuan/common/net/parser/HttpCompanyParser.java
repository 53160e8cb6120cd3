/*
 * Returns the bound company as a CompanyBean after the inherited success check. A failed response
 * throws NetException, and no bean is returned.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - 企业绑定解析器
 */
public class HttpCompanyParser extends HttpObjectParser {
	private CompanyBean data = null;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		return data;
	}
}
