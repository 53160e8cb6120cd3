/*
 * Payload wrapping the message list, which HttpMessageParser unwraps and returns on its own.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

import cn.com.talvonia.sichuan.common.info.MessageInfo;

import java.util.List;

/**
 * HTTP - 消息列表 解析器 - 外层(bean)
 */
public class MessageParserBean {
	public List<MessageInfo> msgList;
}
