/*
 * Company info payload, in which nsrmc defaults to an empty string rather than null.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

/**
 * HTTP - 根据纳税号查询企业信息解析器 - 外层(bean)
 */
public class CompanyInfoParserBean {
	public String nsrmc = "";
}
