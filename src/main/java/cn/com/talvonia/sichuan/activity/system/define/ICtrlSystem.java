package cn.com.talvonia.sichuan.activity.system.define;

import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * 功能简述:控制基类
 */
public interface ICtrlSystem extends ICtrlBase {

	/***
	 * 请求登录
	 */
	public void requestLogin(String user, String pwd);


	/***
	 * 登录成功
	 */
	public void loginSuccess(UserCommonBean bean);


	/***
	 * 登录失败
	 */
	public void loginFailure(String string);
}
