/*
 * View contract the password change controller calls to report success, force a new login and show
 * user details.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define;

import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewResetPassword extends IViewBase{

    void iResetPasswordSuccess();

    void iLoginTimeout();

    void initPersonDetail(UserCommonBean userCommonBean);

}
