/*
 * Unwraps the message list. After the inherited iParser call, it returns msgList from the payload,
 * or null when the payload is missing.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.MessageParserBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - 消息列表 解析器
 */
public class HttpMessageParser extends HttpObjectParser {
	private MessageParserBean data = null;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		if (data!=null) {
			return data.msgList;
		}
		return null;
	}
}
