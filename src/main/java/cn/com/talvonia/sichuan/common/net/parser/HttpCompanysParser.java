/*
 * Returns the taxpayer company list as it stands, or null when it is missing. The inherited
 * success check runs first and throws on a failed response.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;

import com.app.baseframework.net.bean.NetException;

import java.util.List;

/**
 * HTTP - 查询纳税企业列表解析器
 */
public class HttpCompanysParser extends HttpObjectParser {
	List<CompanyBean> data;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		if (data != null) {
			return data;
		}
		return null;
	}
}
