package cn.com.talvonia.sclogin.fragment.login.define;

import android.content.Context;
import android.os.Bundle;

import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean;

/**
 * Presenter contract for the login screen. Most methods match ISCLoginRouter calls but take no
 * callback parameter.
 */
public interface IPresenterSCLogin {

    void iStartParserBundle(Bundle extras);

    /**
     * 点击获取验证码的倒计时效果
     */
    void getSmsCountDown();

    /**
     * The arguments are passed on as page path, extra content and remark.
     */
    void loginPageOtherRouter(String pagePath, String other, String remark, Context context);

    /**
     * 登录请求
     *
     * @param username 用户名
     * @param password 密码
     * @param remember 记住密码
     */
    void requestLogin(String username, String password, Boolean remember, SCLoginRequestBean bean);

    /**
     * Returns the SSO login TGC that the presenter holds.
     */
    String getSsoLoginTgc();

    /**
     * 登录界面当编辑框失去焦点时
     *
     * @param account          账号
     * @param loginType        登录类型：person、enterprise
     * @param isCompanyUnLogin 是否为无法登录 企业不存在
     */
    void requestEditTextUnFocus(String account, String loginType, boolean isCompanyUnLogin);

    /**
     * 获取当前验证码信息
     *
     * @param account   账号
     * @param loginType 登录类型：enterprise、personal
     * @param codeType  验证码类型：image、sms、smsAndImage
     * @param isRefresh true：当前为刷新验证码
     */
    void requestLoginCode(String account, String loginType, final String codeType, boolean isRefresh, SCLoginSmsCodeRequestBean requestBean);

    /**
     * 切换了多身份，进行身份认证
     *
     * @param companyID 公司清册账号
     * @param taxerID   法人或其他身份的纳税人识别号
     */
    void selectedCompanyTaxer(final String companyID, final String taxerID, final Boolean remember, final SCLoginRequestBean requestBean);

    /**
     * 预检测当前登录账号/社保码 的 验证/认证方式
     *
     * @param mobile    手机号
     * @param twoFactor twoFactor
     */
    void checkVerifyState(String mobile, boolean twoFactor);

    /**
     * Starts biometric verification for a personal login from a mobile number and an ID card
     * number.
     */
    void requestBiometricVerifyForPerson(String mobile, String idCardNo, String loginType);

    /**
     * The company variant takes both the legal representative's card number and a new card number,
     * plus a request code.
     */
    void requestBiometricVerifyForCompany(String mobile, String legalCardNo, String newCardNo, String loginType, int requestCode);

    /**
     * The type is matched against the TYPE_ANYTHING_ constants in ISCLoginRouter.
     */
    void anything(String type, String remark);
}
