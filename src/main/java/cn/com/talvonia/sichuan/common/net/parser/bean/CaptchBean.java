/*
 * Holds the phone and dzswj_tgc strings from a verification code response.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

/**
 * HTTP - 获取短信/邮箱验证码解析器 - 外层(bean)
 */
public class CaptchBean {
	public String phone;
	public String dzswj_tgc;
}
