/*
 * Links the message fragment to the network model. Requests go straight to the model this class
 * creates, and a success list is forwarded to the view unchanged. A failure shows its message as a
 * toast, then tells the view. iRequestAllMessages has an empty body.
 */
package cn.com.talvonia.sichuan.fragment.commonfragment.child.message.imp;

import cn.com.talvonia.sichuan.common.info.MessageInfo;
import cn.com.talvonia.sichuan.fragment.commonfragment.child.message.define.ICtrlCommonChildMessage;
import cn.com.talvonia.sichuan.fragment.commonfragment.child.message.define.IModelCommonChildMessage;
import cn.com.talvonia.sichuan.fragment.commonfragment.child.message.define.IViewCommonChildMessage;

import com.app.baseframework.view.toast.ToastTools;

import java.util.List;

/**
 * 定义消息领域的 CTRL->VIEW 的接口的实现类
 * 
 */
public class CtrlCommonChildMessageImp implements ICtrlCommonChildMessage {

	// Fragment 的 VIEW层
	private IViewCommonChildMessage mView;
	// CTRL 层 -> MODEL 层 的接口
	private IModelCommonChildMessage mModel;

	public CtrlCommonChildMessageImp(IViewCommonChildMessage mView) {
		this.mView = mView;
		// The model is given this controller as its callback, so its replies come back to the
		// methods below.
		mModel = new ModelCommonChildMessageImp(this);
	}

	@Override
	public void iRequestTypeMessages(String type) {
		this.mModel.iRequestTypeMessages(type);

	}

	@Override
	public void iRequestTypeMessagesSuccess(List<MessageInfo> messageInfos) {
		this.mView.iGetMessageSuccess(messageInfos);

	}

	@Override
	public void iRequestFailure(String nameValuePairs) {
		// The toast appears before the view is told, so the error text shows even while the list
		// is reloaded with null.
		ToastTools.showToast(nameValuePairs);
		this.mView.iGetMessageFailure();

	}

	@Override
	public void iRequestAllMessages() {

	}

}
