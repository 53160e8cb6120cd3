/*
 * Payload wrapping the bound company list, which HttpCompanyListParser unwraps and returns on its
 * own.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;

import java.util.List;

/**
 * HTTP - 帐号安全企业绑定管理解析器 - 外层(bean)
 */
public class CompanyListParserBean {
	public List<CompanyBean> bindlist;
}
