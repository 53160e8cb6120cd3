/*
 * Serves the login screen's requests with canned data instead of a server. Each request method
 * records the login type, its request bean and its callback, sets the shared type field, and then
 * calls getRsaPublicKey, which goes straight to iRsaPublicKeySuccess. That method branches on type
 * to build fixed role lists, a captcha URL or an SMS success, and hands them to the i*Success
 * methods, which forward to the callback last stored for that kind. Failures take the same route
 * through iRsaPublicKeyFailure. iLoginSuccess is the only place that writes the account into
 * UserManager and answers the login callback.
 */
package cn.com.talvonia.sclogin.demo.activity.login.imps;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.activity.web.WebStandardActivity;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue;
import cn.com.talvonia.sclogin.common.init.SCLoginManager;
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;
import cn.com.talvonia.sclogin.demo.activity.login.define.IPresenterLoginDemo;
import cn.com.talvonia.sclogin.demo.common.user.bean.DemoAccountBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRoleListRequestBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginAnythingCallback;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginCallback;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginCodeCallback;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginEditTextUnFocusCallback;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginRoleListCallback;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginRouter;
import cn.com.talvonia.sclogin.fragment.login.router.ISCTgcCallBack;

import com.alibaba.android.arouter.facade.annotation.Route;
import kotlin.text.StringsKt;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.ISwitchAction;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.talvonia.bundle.account.bean.AccountBean;
import com.talvonia.bundle.account.bean.CompanyBean;
import com.talvonia.configlibrary.OnlineConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The route annotation lets ARouter find this class by its path.
 */
@Route(path = "/sclogindemo/sclogin/account/login/request")
public final class CtrlLoginDemoImp implements IPresenterLoginDemo, ISCLoginRouter {
    /**
     * Latest login type passed to any request; iLoginUnFocusSuccess switches on it, so it must be
     * set before a result is delivered.
     */
    private String loginType = "";

    private ISCLoginEditTextUnFocusCallback editTextUnFocusCallback = null;
    private SCLoginRequestBean loginRequestBean = null;
    private ISCLoginCallback loginCallback = null;

    private SCLoginRoleListRequestBean roleListRequestBean = null;
    private ISCLoginRoleListCallback roleListCallback = null;
    private String codeType = "";
    private SCLoginSmsCodeRequestBean smsCodeRequestBean = null;
    private ISCLoginCodeCallback loginCodeCallback = null;
    private String pageType = "";
    private String loginUnFocusText = "";

    /**
     * Values for type, one per request kind; type picks the branch in both iRsaPublicKeySuccess
     * and iRsaPublicKeyFailure.
     */
    private final int TYPE_ROLE_LIST = 1;
    private final int TYPE_CODE_SMS = 2;
    private final int TYPE_CODE_IMAGE = 3;
    private final int TYPE_LOGIN = 4;
    private final int TYPE_UNFOCUS = 5;

    /**
     * Kind of the latest request; it stays -1 until a request arrives, and then no branch in
     * either dispatch method matches. Each new request overwrites it.
     */
    private int type = -1;

    /**
     * Stays empty here; requestTgc returns it, and it is put into the captcha URL as
     * SSO_LOGIN_TGC.
     */
    private String preLoginId = "";


    @Override
    public void requestLogin(String loginType, String pageType, Boolean isAuth, SCLoginRequestBean loginRequestBean, ISCLoginCallback bean) {
        // Unboxes isAuth and delegates to the primitive overload; a null isAuth throws
        // NullPointerException here.
        requestLogin(loginType, pageType, isAuth.booleanValue(), loginRequestBean, bean);
    }

    /**
     * The demo has no pre-login session: it answers at once with its (empty) pre-login id.
     */
    @Override
    public void requestTgc(String type, ISCTgcCallBack tgcCallBack) {
        tgcCallBack.onSuccess(preLoginId, "");
    }

    @Override
    public void requestLoginCode(String loginType, String pageType, String codeType, boolean isAuth, SCLoginSmsCodeRequestBean smsCodeRequestBean, ISCLoginCodeCallback callback) {
        // State is stored before dispatch because iRsaPublicKeySuccess reads the type and callback
        // from fields, not from arguments.
        this.loginType = loginType;
        this.codeType = codeType;
        this.smsCodeRequestBean = smsCodeRequestBean;
        this.loginCodeCallback = callback;
        // Any codeType other than sms or image stores the state but fires no callback; a null
        // codeType makes the string switch throw NullPointerException.
        switch (codeType) {
            case "sms":
                type = TYPE_CODE_SMS;
                getRsaPublicKey();
                break;
            case "image":
                type = TYPE_CODE_IMAGE;
                getRsaPublicKey();
                break;
        }
    }

    @Override
    public void requestEditTextUnFocus(String loginType, String unFocusText, ISCLoginEditTextUnFocusCallback callback) {
        this.loginType = loginType;
        this.loginUnFocusText = unFocusText;
        this.editTextUnFocusCallback = callback;
        type = TYPE_UNFOCUS;
        getRsaPublicKey();
    }


    /**
     * Stores the role-list callback and asks for the twelve canned roles built in
     * iRsaPublicKeySuccess.
     */
    public void requestLoginRoleList(String loginType, SCLoginRoleListRequestBean roleListRequestBean, ISCLoginRoleListCallback callback) {
        this.loginType = loginType;
        this.roleListRequestBean = roleListRequestBean;
        this.roleListCallback = callback;
        type = TYPE_ROLE_LIST;
        getRsaPublicKey();
    }


    /**
     * pageType and isAuth are not used; the request bean is kept so iLoginSuccess can copy
     * getUsername and getNsrsbh from it.
     */
    public void requestLogin(String loginType, String pageType, boolean isAuth, SCLoginRequestBean loginRequestBean, ISCLoginCallback loginCallback) {
        this.loginType = loginType;
        this.loginRequestBean = loginRequestBean;
        this.loginCallback = loginCallback;
        type = TYPE_LOGIN;
        getRsaPublicKey();
    }


    @Override
    public void loginPageOtherRouter(String loginType, String type, String title, Context context) {
        this.loginType = loginType;
        // Only enterprise and personal, each with register or forgetPwd, open a page; other
        // combinations do nothing. The last argument to openWeb is the online config key that may
        // replace the default address.
        switch (loginType) {
            case "enterprise":
                switch (type) {
                    case "register":
                        openWeb(context, title, "https://www.baidu.com", "companyRegister");
                        break;
                    case "forgetPwd":
                        openWeb(context, title, "https://www.baidu.com", "companyForgetPwd");
                        break;
                }
                break;
            case "personal":
                switch (type) {
                    case "register":
                        openWeb(context, title, "https://www.baidu.com", "personRegister");
                        break;
                    case "forgetPwd":
                        openWeb(context, title, "https://www.baidu.com", "personForgetPwd");
                        break;
                }
                break;
        }
    }

    /**
     * Picks the page address, fills in the server address, and opens WebStandardActivity with the
     * title and url in its bundle.
     */
    private void openWeb(Context context, String title, String url, String paramKey) {
        List<OnlineConfigBean> configs = GStandardManager.INSTANCE.getOnlineConfigs();
        if (configs != null) {
            // Scans every config entry without stopping, so when a key appears twice the last
            // match wins; with no match the caller's default URL is kept.
            for (OnlineConfigBean itemBean : configs) {
                if (TextUtils.equals(paramKey, itemBean.getOnlineParamKey())) {
                    url = itemBean.getOnlineParamValue();
                }
            }
        }
        // Only a non-empty URL is rewritten; the case-sensitive replace swaps each #serveraddress#
        // for the environment base URL, so a config value of "#serveraddress#/reg" with base B
        // becomes "B/reg".
        if (!TextUtils.isEmpty(url)) {
            url = StringsKt.replace(url, "#serveraddress#", SCLoginConstantValue.EnvironmUrl.getBaseUrl(), false);
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        SwitchController.switchActivity((ISwitchAction) AcSwitchBean.obtain(context)
                .addActivity(WebStandardActivity.class)
                .addBundle(bundle));
    }

    /**
     * Goes straight to the success handler, so every result produced below reaches its callback
     * before the request method returns.
     */
    private void getRsaPublicKey() {
        iRsaPublicKeySuccess();
    }


    @Override
    public void iRsaPublicKeySuccess() {
        // Any exception, including one thrown inside a callback, is printed and swallowed, so the
        // request method returns normally and no failure callback runs.
        try {
            if (type == TYPE_LOGIN) {
            } else if (type == TYPE_UNFOCUS) {
                // Fifteen canned roles with ids 1 to 15; only the first has a value in the ninth
                // constructor argument.
                List<SCLoginRoleBean> bsrs = new ArrayList<>();
                bsrs.add(new SCLoginRoleBean("", "1", "姓名1", "", "15500000001", "15500000001", true, null, "4", null));
                bsrs.add(new SCLoginRoleBean("", "2", "姓名2", "", "15500000002", "15500000002", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "3", "姓名3", "", "15500000003", "15500000003", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "4", "姓名4", "", "15500000004", "15500000004", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "5", "姓名5", "", "15500000005", "15500000005", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "6", "姓名6", "", "15500000006", "15500000006", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "7", "姓名7", "", "15500000007", "15500000007", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "8", "姓名8", "", "15500000008", "15500000008", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "9", "姓名9", "", "15500000009", "15500000009", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "10", "姓名10", "", "15500000010", "15500000010", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "11", "姓名11", "", "15500000011", "15500000011", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "12", "姓名12", "", "15500000012", "15500000012", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "13", "姓名13", "", "15500000013", "15500000013", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "14", "姓名14", "", "15500000014", "15500000014", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "15", "姓名15", "", "15500000015", "15500000015", true, null, null, null));
                // The list goes into the unfocus response; iLoginUnFocusSuccess passes it on as a
                // separate argument only for the enterprise login type.
                SCLoginUnFocusResponseBean scLoginUnFocusResponseBean = new SCLoginUnFocusResponseBean("05", "", bsrs, null, true, "");
                iLoginUnFocusSuccess(scLoginUnFocusResponseBean);
            } else if (type == TYPE_ROLE_LIST) {
                // Twelve roles, matching the first twelve of the unfocus list.
                List<SCLoginRoleBean> bsrs = new ArrayList<>();
                bsrs.add(new SCLoginRoleBean("", "1", "姓名1", "", "15500000001", "15500000001", true, null, "4", null));
                bsrs.add(new SCLoginRoleBean("", "2", "姓名2", "", "15500000002", "15500000002", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "3", "姓名3", "", "15500000003", "15500000003", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "4", "姓名4", "", "15500000004", "15500000004", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "5", "姓名5", "", "15500000005", "15500000005", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "6", "姓名6", "", "15500000006", "15500000006", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "7", "姓名7", "", "15500000007", "15500000007", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "8", "姓名8", "", "15500000008", "15500000008", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "9", "姓名9", "", "15500000009", "15500000009", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "10", "姓名10", "", "15500000010", "15500000010", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "11", "姓名11", "", "15500000011", "15500000011", true, null, null, null));
                bsrs.add(new SCLoginRoleBean("", "12", "姓名12", "", "15500000012", "15500000012", true, null, null, null));
                // The cast holds because the list was built as an ArrayList.
                iLoginRoleListSuccess((ArrayList<SCLoginRoleBean>) bsrs);
            } else if (type == TYPE_CODE_SMS) {
                iSmsCodeSuccess();
            } else if (type == TYPE_CODE_IMAGE) {
                // The current time makes each captcha URL distinct, e.g. base + context +
                // "/api/googleCaptcha?SSO_LOGIN_TGC=&timestamp=<millis>".
                iImageCodeSuccess(SCLoginConstantValue.EnvironmUrl.getBaseUrl() + SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/googleCaptcha?SSO_LOGIN_TGC=" + preLoginId + "&timestamp=" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void iRsaPublicKeyFailure(String message, String codeStr) {
        // Routes a failure to the callback of the current request kind; both code kinds share
        // loginCodeCallback, and type -1 drops the failure.
        if (type == TYPE_LOGIN) {
            iLoginFailure(message, codeStr);
        } else if (type == TYPE_ROLE_LIST) {
            iLoginRoleListFailure(message, codeStr);
        } else if (type == TYPE_CODE_SMS) {
            iLoginCodeFailure(message, codeStr);
        } else if (type == TYPE_CODE_IMAGE) {
            iLoginCodeFailure(message, codeStr);
        } else if (type == TYPE_UNFOCUS) {
            iLoginUnFocusFailure(message, codeStr);
        }
    }


    @Override
    public void iLoginUnFocusSuccess(SCLoginUnFocusResponseBean scLoginUnFocusResponseBean) {
        // Only enterprise receives the role list as a second argument; personal and third get
        // null, and any other login type gets no callback at all.
        switch (loginType) {
            case "enterprise":
                if (editTextUnFocusCallback != null) {
                    // A response with no role list passes null rather than an empty list.
                    editTextUnFocusCallback.requestEditTextUnFocusSuccess(scLoginUnFocusResponseBean, scLoginUnFocusResponseBean.getBsrs() != null ? (ArrayList<SCLoginRoleBean>) scLoginUnFocusResponseBean.getBsrs() : null);
                }
                break;
            case "personal":
                if (editTextUnFocusCallback != null) {
                    editTextUnFocusCallback.requestEditTextUnFocusSuccess(scLoginUnFocusResponseBean, null);
                }
                break;
            case "third":
                if (editTextUnFocusCallback != null) {
                    editTextUnFocusCallback.requestEditTextUnFocusSuccess(scLoginUnFocusResponseBean, null);
                }
                break;
        }
    }

    @Override
    public void iLoginUnFocusFailure(String message, String codeStr) {
        if (editTextUnFocusCallback != null) {
            editTextUnFocusCallback.requestEditTextUnFocusFailure(message, codeStr);
        }
    }

    @Override
    public void iLoginRoleListSuccess(ArrayList<SCLoginRoleBean> roleList) {
        // Each forwarding method checks for null because a callback is only stored once its
        // request method has run.
        if (roleListCallback != null) {
            roleListCallback.requestLoginRoleListSuccess(roleList);
        }
    }

    @Override
    public void iLoginRoleListFailure(String message, String codeStr) {
        if (roleListCallback != null) {
            roleListCallback.requestLoginRoleListFailure(message, codeStr);
        }
    }

    @Override
    public void iSmsCodeSuccess() {
        if (loginCodeCallback != null) {
            loginCodeCallback.requestLoginSmsCodeSuccess();
        }
    }

    @Override
    public void iImageCodeSuccess(String imageUrl) {
        if (loginCodeCallback != null) {
            loginCodeCallback.requestLoginImageCodeSuccess(imageUrl);
        }
    }

    @Override
    public void iLoginCodeFailure(String message, String codeStr) {
        if (loginCodeCallback != null) {
            loginCodeCallback.requestLoginCodeFailure(message, codeStr);
        }
    }

    /**
     * 登录成功后，账户操作
     */
    @Override
    public void iLoginSuccess(final DemoAccountBean account) {
        // An account without ssoLoginInfo is reported as a login failure with an empty code, and
        // nothing is saved.
        if (account.ssoLoginInfo != null) {
            // Saving first means UserManager already holds the account and company when
            // requestLoginSuccess runs.
            saveLoginSuccessData(account);
            LoginResponseBean loginResponseBean = null;
            // Without a stored login request the callback receives null; the company fields are
            // null when the account has no current company, and the last field is always null.
            if (loginRequestBean != null) {
                loginResponseBean = new LoginResponseBean(
                        loginRequestBean.getUsername(),
                        loginRequestBean.getNsrsbh(),
                        account.dzswj_tgc,
                        account.ssoLoginInfo.userType,
                        account.getIdentityCardNo(),
                        account.getCurrentCompany() != null ? account.getCurrentCompany().shxydm : null,
                        account.getCurrentCompany() != null ? account.getCurrentCompany().swjgDm : null,
                null);

            }
            //登录成功回调
            if (loginCallback != null) {
                loginCallback.requestLoginSuccess(loginResponseBean);
            }
        } else {
            iLoginFailure("数据有误", "");
        }
    }


    /**
     * 记录登录数据
     */
    private void saveLoginSuccessData(DemoAccountBean account) {
        // A null account saves nothing; otherwise the current company is stored even when it is
        // null.
        if (account != null) {
            //记录登录账户
            UserManager.getInstance().setLogin((AccountBean) account);
            //记录默认公司
            UserManager.getInstance().setCurrentCompany((CompanyBean) account.getCurrentCompany());
        }
    }


    /**
     * 登录失败回调
     */

    @Override
    public void iLoginFailure(String message, String codeStr) {
        // Reached from iRsaPublicKeyFailure for the login kind and from iLoginSuccess when
        // ssoLoginInfo is missing.
        if (loginCallback != null) {
            loginCallback.requestLoginFailure(message, codeStr);
        }
    }

    /**
     * Left empty: all state here lives in fields set by each request.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Requests of any other kind are accepted and ignored; the callback is never invoked.
     */
    @Override
    public void anything(String loginType, String type, Object additionData, ISCLoginAnythingCallback callback) {

    }
}
