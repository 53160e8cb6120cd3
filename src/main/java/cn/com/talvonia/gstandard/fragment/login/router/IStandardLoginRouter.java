/*
 * Service contract, registered as an ARouter provider, for the login flow. It covers requesting
 * verification codes, logging in, fetching the role list, checking a role, moving between login
 * pages and signing agreements. Each request method takes a tag string and a request bean. It
 * returns nothing and reports its outcome through the matching callback interface. Those callbacks
 * share the helper base, and the code and role list callbacks also receive TGC values.
 */
package cn.com.talvonia.gstandard.fragment.login.router;

import android.content.Context;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IStandardLoginRouter extends IProvider {

    /**
     * String constants grouped by prefix: login account types, verification code kinds, other page
     * targets and role page layouts. Callers compare these literal values, so changing one changes
     * what matches.
     */
    public static final String TYPE_LOGIN_PERSON = "personal";

    public static final String TYPE_LOGIN_COMPANY = "enterprise";

    public static final String TYPE_LOGIN_CODE_SMS = "sms";

    public static final String TYPE_LOGIN_CODE_IMAGE = "image";

    public static final String TYPE_LOGIN_CODE_SMS_AND_IMAGE = "smsAndImage";

    public static final String TYPE_OTHER_REGISTER = "register";

    public static final String TYPE_OTHER_FORGET_PWD = "forgetPwd";

    public static final String TYPE_ROLE_PAGE_FULL = "full";

    public static final String TYPE_ROLE_PAGE_HALF = "half";

    // 请求短信验证码或者图形验证码
    public void requestLoginCode(String tag, String type, LoginSmsCodeRequestBean loginSmsCodeRequestBean, IStandardLoginCodeCallback iStandardLoginSmsCallback);

    // 请求登录
    public void requestLogin(String tag, LoginRequestBean loginRequestBean, IStandardLoginCallback iStandardLoginCallback);

    // 请求身份列表
    public void requestLoginRoleList(String tag, LoginRoleListRequestBean loginRoleListRequestBean, IStandardLoginRoleListCallback iStandardLoginRoleListCallback);

    // 判断null && 是否为默认选中身份
    public Boolean isInterceptSelectedRole(Context context, StandardRoleBean standardRoleBean);

    // 登陆页面模块内跳转
    public void loginPageOtherRouter(String type, String loginAction, String role, Context context);

    // 协议签订
    public void onXyqdEvent(Context context, GstandardAgreementUtil2 xyqdUtil, String roleId, LoginRequestBean loginRequestBean, IStandardXyqdCallback iStandardXyqdCallback);
}
