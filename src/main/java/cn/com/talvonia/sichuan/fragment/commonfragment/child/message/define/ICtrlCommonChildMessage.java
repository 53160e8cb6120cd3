package cn.com.talvonia.sichuan.fragment.commonfragment.child.message.define;

import cn.com.talvonia.sichuan.common.info.MessageInfo;

import java.util.List;

/**
 * 定义消息领域的 CTRL->VIEW 的接口
 * 
 */
public interface ICtrlCommonChildMessage {

	// 调接口拿所有的消息
	public void iRequestAllMessages();

	// 调接口拿某一种消息
	public void iRequestTypeMessages(String type);

	// 拿消息成功
	public void iRequestTypeMessagesSuccess(List<MessageInfo> messageInfos);

	// 消息拿取失败（包含服务器，用户的失败）
	public void iRequestFailure(String nameValuePairs);
}
