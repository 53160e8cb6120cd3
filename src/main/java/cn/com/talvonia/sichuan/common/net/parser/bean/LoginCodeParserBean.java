package cn.com.talvonia.sichuan.common.net.parser.bean;

/**
 * HTTP - 用户登录解析器 - 外层(bean)
 */
public class LoginCodeParserBean {
	/**
	 * Only this field reaches callers via HttpLoginCodeParser.
	 */
	public String code;
}
