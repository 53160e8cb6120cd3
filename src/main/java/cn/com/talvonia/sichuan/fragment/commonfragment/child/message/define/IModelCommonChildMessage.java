package cn.com.talvonia.sichuan.fragment.commonfragment.child.message.define;

/**
 * 定义消息领域的 Model->Ctrl 的接口
 * 
 */
public interface IModelCommonChildMessage {
	// 调接口拿所有的消息
	public void iRequestAllMessages();

	// 调接口拿某一种消息
	public void iRequestTypeMessages(String type);
}
