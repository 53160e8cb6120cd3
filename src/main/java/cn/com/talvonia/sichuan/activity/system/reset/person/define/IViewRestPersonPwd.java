package cn.com.talvonia.sichuan.activity.system.reset.person.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * 功能简述:个人重置密码界面接口
 */
public interface IViewRestPersonPwd extends IViewBase {

    /**
     * @param show true 显示验证码倒计时
     *             false 显示获取验证码
     */
    public void showCountdDown(boolean show);
}
