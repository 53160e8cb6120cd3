/*
 * Callbacks the controller uses to hand the view a loaded message list, or a failure with no
 * details.
 */
package cn.com.talvonia.sichuan.fragment.commonfragment.child.message.define;

import cn.com.talvonia.sichuan.common.info.MessageInfo;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

/**
 * 定义消息领域的 Ctrl->View 的接口
 * 
 */
public interface IViewCommonChildMessage extends IViewBase {

	public void iGetMessageSuccess(List<MessageInfo> messageInfos);

	public void iGetMessageFailure();

}
