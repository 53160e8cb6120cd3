package cn.com.talvonia.sclogin.demo.activity.login.define;

import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;
import cn.com.talvonia.sclogin.demo.common.user.bean.DemoAccountBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean;

import java.util.ArrayList;

/**
 * 登录回调
 *
 */
public interface IPresenterLoginDemo {

    /**
     * RSA Token对应的 RSA公钥获取 成功
     */
    void iRsaPublicKeySuccess();

    /**
     * RSA Token对应的 RSA公钥获取 失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void iRsaPublicKeyFailure(String code, String message);

    /**
     * 短信验证码获取成功
     */
    void iSmsCodeSuccess();

    /**
     * 图片验证码获取成功
     *
     * @param url 图片验证码链接
     */
    void iImageCodeSuccess(String url);

    /**
     * 登陆角色列表获取成功
     *
     * @param roleList 角色列表
     */
    void iLoginRoleListSuccess(ArrayList<SCLoginRoleBean> roleList);

    /**
     * 登陆角色列表获取失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void iLoginRoleListFailure(String code, String message);

    /**
     * 登陆 成功
     *
     * @param result 返回结果
     */
    void iLoginSuccess(DemoAccountBean result);

    /**
     * 登陆 失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void iLoginFailure(String code, String message);

    /**
     * 申请 登陆码 失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void iLoginCodeFailure(String code, String message);

    /**
     * 登陆码登陆 成功
     *
     * @param result 返回结果
     */
    void iLoginUnFocusSuccess(SCLoginUnFocusResponseBean result);

    /**
     * 登陆码登陆 失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void iLoginUnFocusFailure(String code, String message);

}
