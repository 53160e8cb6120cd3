package com.app.baseframework.base.mvp.define;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

/**
 * @desc MVP 视图层的基础接口
 */
public interface IViewBase {

	/**
	 * 提示信息
	 *
	 * @param obj String text or Integer string resource
	 */
	void iShowToast(Object obj);

	/**
	 * 显示/隐藏加载框
	 */
	void iShowLoading(boolean isShow);

	/**
	 * 弹出提示框
	 */
	void iShowDialog(Object obj);

	/**
	 * 打开页面
	 */
	void openActivity(AcSwitchBean switchBean);

	/**
	 * 关闭页面
	 */
	void finishActivity(AcFinishBean finishBean);
}
