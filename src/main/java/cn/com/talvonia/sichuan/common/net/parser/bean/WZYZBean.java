package cn.com.talvonia.sichuan.common.net.parser.bean;

/**
 * HTTP - 获取验证码结果校验 - 外层(bean)
 */
public class WZYZBean {
	/**
	 * Plain strings; HttpWZYZParser returns the bean without checking them.
	 */
	public String jyResult;//校验结果
	public String jymessage;//校验的提示信息
}
