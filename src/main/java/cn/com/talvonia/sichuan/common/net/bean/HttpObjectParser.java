package cn.com.talvonia.sichuan.common.net.bean;

/**
 * HTTP标准返回数据接口
 * The same envelope as sclogin's HttpObjectParser, whose AppMvpBaseModel the app's models extend: that model
 * unwraps only its own parser type, so this one is that type.
 */
public class HttpObjectParser extends cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser {
	private static final long serialVersionUID = 1L;
}
