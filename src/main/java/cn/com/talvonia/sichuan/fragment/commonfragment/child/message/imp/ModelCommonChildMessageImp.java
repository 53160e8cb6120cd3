/*
 * Sends message requests through NetMethods, tagged "getMessage" plus the type. It routes the base
 * model's success and failure callbacks back to the controller, but only for the tag of the latest
 * request.
 */
package cn.com.talvonia.sichuan.fragment.commonfragment.child.message.imp;

import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.info.MessageInfo;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.fragment.commonfragment.child.message.define.ICtrlCommonChildMessage;
import cn.com.talvonia.sichuan.fragment.commonfragment.child.message.define.IModelCommonChildMessage;

import com.app.baseframework.net.bean.NetException;

import java.util.List;

/**
 * 消息模块的网络服务实现类
 * 
 */
public class ModelCommonChildMessageImp extends AppMvpBaseModel implements
		IModelCommonChildMessage {

	// CtRL层的接口
	private ICtrlCommonChildMessage mCtrl;
	// 服务接口标记
	private String type = "";

	public ModelCommonChildMessageImp(ICtrlCommonChildMessage mCtrl) {
		this.mCtrl = mCtrl;

	}

	@Override
	public void iRequestAllMessages() {

	}

	@Override
	public void iRequestTypeMessages(String type) {
		// Only the latest type is kept. If a new request with a different type is made before a
		// reply arrives, the earlier reply fails the tag checks below and is dropped.
		this.type = type;
		NetMethods.requestMessage("getMessage" + type, type, this);
	}

	@Override
	protected void onNetSuccess(String tag, Object data) {
		if (tag.equals("getMessage" + type)) {
			// The data is cast to List<MessageInfo> with no check and passed to the controller.
			mCtrl.iRequestTypeMessagesSuccess((List<MessageInfo>) data);
		}
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
		if (tag.equals("getMessage" + type)) {
			// Only the exception's message text reaches the controller, which shows it as a toast.
			mCtrl.iRequestFailure(e.getMsgInfo());
		}
	}

}
