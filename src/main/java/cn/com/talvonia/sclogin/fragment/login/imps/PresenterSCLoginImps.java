/*
 * Presenter for the login screen: it sends code requests, field-blur pre-logins and login
 * submissions to a router plugin found at construction, and turns each router callback into calls
 * on the view. Every router callback's requestPreLoginTgcSuccess writes the shared fields mRsaKey
 * and mTgc. Later work reads whatever those fields hold at that moment: biometric verification,
 * WeChat certificate requests, the taxer list and the verify-state check. Both fields are null
 * until such a callback arrives. After a successful login, the login type and solution id pick the
 * next step: a verification-method check, taxer selection, a password reset or setup page, or
 * storing the response and then reporting success once a view update check finishes.
 */
package cn.com.talvonia.sclogin.fragment.login.imps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;
import cn.com.talvonia.sclogin.activity.taxer.SelectTaxerActivity;
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerBean;
import cn.com.talvonia.sclogin.common.cert.WeChatMiniProgramReqBean;
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sclogin.common.net.SCLoginNetMethods;
import cn.com.talvonia.sclogin.common.net.bean.CertInfoResponseBean;
import cn.com.talvonia.sclogin.common.net.request.RequestCompanyAndPersonMonitorState;
import cn.com.talvonia.sclogin.common.net.request.RequestCompanyTaxers;
import cn.com.talvonia.sclogin.common.net.request.RequestVerifyBiometricLogin;
import cn.com.talvonia.sclogin.common.net.request.RequestWeChatCertInfo;
import cn.com.talvonia.sclogin.common.net.request.RequestWeChatCertResult;
import cn.com.talvonia.sclogin.common.net.request.base.RequestBase;
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;
import cn.com.talvonia.sclogin.common.user.ScBiometricUtil;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean;
import cn.com.talvonia.sclogin.fragment.login.define.IPresenterSCLogin;
import cn.com.talvonia.sclogin.fragment.login.define.IViewSCLogin;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginAnythingCallback;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginCallback;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginCodeCallback;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginEditTextUnFocusCallback;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginRouter;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.talvonia.bundle.account.plugin.EncryptPreference;
import com.cn.talvonia.taxtemplatebase.common.security.rsa.RSASecurityUtils;
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Almost every asynchronous step shows the loading indicator first and hides it in its callbacks.
 * Most public entry points return silently when no router plugin was found.
 */
public class PresenterSCLoginImps implements IPresenterSCLogin {

    /**
     * 自然人自动登录失败，清空所有输入框
     */
    private static final String ERROR_CODE_PERSON_AUTO_LOGIN_CLEAR_ALL_INPUT = "80550210";
    /* 短信验证码重发 */
    private static final String ERROR_CODE_SMS_HINT = "80527595";
    /**
     * 显示图形验证码
     */
    private static final String ERROR_CODE_SHOW_IMAGE_CODE = "80522969";
    /**
     * Receives every outcome as a UI call. It is set once in the constructor, and only the
     * view-update listener checks it for null.
     */
    private IViewSCLogin mView;//activity对象
    /**
     * Stays null unless the config, its router and a non-empty login-request path all exist and
     * the service lookup for that path returns something. While null, requestLoginCode,
     * requestEditTextUnFocus, requestLogin, loginPageOtherRouter and anything do nothing.
     */
    private ISCLoginRouter loginRouter = null;
    /**
     * Used to start SelectTaxerActivity, where it is cast to Activity, and passed to the dynamic
     * view update check.
     */
    private Context context;
    /**
     * Overwritten by every requestPreLoginTgcSuccess callback. It is the public key used to
     * encrypt verifyMode (person) or nsrsbh (company) before biometric verification.
     */
    private String mRsaKey;//加密 RSA 公钥
    /**
     * Overwritten together with mRsaKey. It is sent with the biometric, WeChat cert, taxer and
     * monitor-state requests, passed to the password pages, and returned by getSsoLoginTgc.
     */
    private String mTgc;//TGC


    /**
     * Both biometric failure handlers compare the failure's msg code with this constant and with
     * BIOMETRIC_SWITCH_STATE_OFF_CODE. A match on either sends the message to
     * biometricSwitchStateInvalid instead of a toast.
     */
    private String BIOMETRIC_SWITCH_STATE_INVALID_CODE = "10005"; // 生物识别开关状态异常code
    private String BIOMETRIC_SWITCH_STATE_OFF_CODE = "10004"; // 生物识别开关已关闭

    public PresenterSCLoginImps(IViewSCLogin iView, Context context) {
        this.mView = iView;
        this.context = context;
        /* 获取插件具体实现 */
        if (GStandardManager.INSTANCE.getConfig() != null && GStandardManager.INSTANCE.getConfig().getRouter() != null &&
                !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getRouter().getLoginRequest()) &&
                SMGPathRouterBox.Companion.getInstance().getService(GStandardManager.INSTANCE.getConfig().getRouter().getLoginRequest()) != null) {
            // The service for the same path is fetched again here and cast to the router
            // interface; the first lookup only served the null check.
            loginRouter = (ISCLoginRouter) SMGPathRouterBox.Companion.getInstance().getService(GStandardManager.INSTANCE.getConfig().getRouter().getLoginRequest());
        }
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {

    }

    /**
     * 短信验证码接口
     *
     * @param loginType                 登录类型
     * @param sceneType                 登录场景
     * @param smsCodeRequestparametrBean 获取短信的接口请求参数封闭对象
     */
    @Override
    public void requestLoginCode(String loginType, String sceneType, String codeType, boolean requestResetPwd, SCLoginSmsCodeRequestBean smsCodeRequestparametrBean) {
        // Without a router, nothing is shown: no loading indicator and no message.
        if (loginRouter == null) {
            return;
        }
        // The loading indicator is shown for every code type except "image". The image callbacks
        // still call iShowLoading(false), which has no visible effect when nothing was shown.
        if (!TextUtils.equals(codeType, "image")) {
            mView.iShowLoading(true);
        }
        loginRouter.requestLoginCode(loginType, sceneType, codeType, requestResetPwd, smsCodeRequestparametrBean, new ISCLoginCodeCallback() {

            // Stores the pre-login key and TGC so that later encrypted or TGC-bearing requests can
            // use them.
            @Override
            public void requestPreLoginTgcSuccess(String rsaKey, String tgc) {
                mRsaKey = rsaKey;
                mTgc = tgc;
            }

            // The SMS countdown is started only after the router confirms that the SMS was sent.
            @Override
            public void requestLoginSmsCodeSuccess() {
                //开启短信验证码重发倒计时
                mView.iShowCountDown(true);
                mView.iShowLoading(false);
            }

            @Override
            public void requestLoginImageCodeSuccess(String imageCode) {
                //显示图片验证码
                mView.getImageCaptchCodeSuccess(imageCode);
                mView.iShowLoading(false);

            }

            // The loading indicator is always hidden, but only codeType "sms" gets further
            // handling. For "image" or any other type, a failure shows no message at all.
            @Override
            public void requestLoginCodeFailure(String msg, String errorCode) {
                mView.iShowLoading(false);
                if (TextUtils.equals(codeType, "sms")) {
                    // When the server asks for an image captcha, the countdown is stopped so the
                    // user can request the SMS again after entering the captcha.
                    if (TextUtils.equals(errorCode, ERROR_CODE_SHOW_IMAGE_CODE)) {
                        //显示图片验证码
                        mView.iShowImageCode();
                        mView.iShowToast(msg);
                        mView.iShowCountDown(false);
                    } else if (TextUtils.equals(errorCode, ERROR_CODE_SMS_HINT)) {
                        mView.iShowSmgHint(msg);
                        mView.iShowCountDown(true);
                    } else {
                        mView.iShowToast(msg);
                        mView.iShowCountDown(false);
                    }
                }
            }
        });
    }

    /**
     * 监听控件失去焦点事件
     *
     * @param loginType    登录类型
     * @param unFocusText  输入框中的信息
     * @param verify_mode, 是否生物验证
     */
    @Override
    public void requestEditTextUnFocus(String loginType, String unFocusText, boolean verify_mode) {
        // Does nothing without a router, so the view gets no loading change and no callback.
        if (loginRouter == null) {
            return;
        }

        mView.iShowLoading(true);
        loginRouter.requestEditTextUnFocus(loginType, unFocusText, new ISCLoginEditTextUnFocusCallback() {
            @Override
            public void requestPreLoginTgcSuccess(String rsaKey, String tgc) {
                mRsaKey = rsaKey;
                mTgc = tgc;
            }

            @Override
            public void requestEditTextUnFocusSuccess(SCLoginUnFocusResponseBean responseBean, ArrayList<SCLoginRoleBean> roleBeanList) {
                mView.iShowLoading(false);
                // The view gets the original text, the filtered roles and the verify_mode flag.
                // The flag tells it whether this blur was triggered for a biometric login.
                mView.requestEditTextUnFocusSuccess(unFocusText, responseBean, filterRoleList(roleBeanList), verify_mode);
            }

            @Override
            public void requestEditTextUnFocusFailure(String msg, String errorCode) {
                mView.iShowLoading(false);
                mView.iShowToast(msg);
                // In biometric mode a blur failure is also reported as a failed biometric login,
                // after the toast.
                if (verify_mode) {
                    mView.verifyBiometricLoginFail();
                }
            }
        });
    }

    /**
     * 选择角色列表过滤处理
     * 不显示 bsrType 为 8、10 的角色
     */
    private ArrayList<SCLoginRoleBean> filterRoleList(ArrayList<SCLoginRoleBean> roleBeanList) {
        // Always returns a new list, never null; a null or empty input gives an empty list. The
        // comparison is on exact strings. Example: bsrTypes "1", "8", "10", "08" give "1" and
        // "08".
        ArrayList<SCLoginRoleBean> fiterRoleList = new ArrayList<>();
        if (roleBeanList != null && roleBeanList.size() > 0) {
            for (SCLoginRoleBean bean : roleBeanList) {
                if (!TextUtils.equals(bean.getBsrType(), "8") &&
                        !TextUtils.equals(bean.getBsrType(), "10")) {
                    fiterRoleList.add(bean);
                }
            }
        }
        return fiterRoleList;
    }

    /**
     * 登录按钮点击事件
     *
     * @param loginType        登录类型
     * @param sceneType        登录场景
     * @param isRegisted       是否已注册
     * @param loginRequestBean:登录需要的参数封闭实体
     */
    @Override
    public void requestLogin(String loginType, String sceneType, Boolean isRegisted, SCLoginRequestBean loginRequestBean) {
        // Without a router the call is dropped before the loading indicator is shown.
        if (loginRouter == null) {
            return;
        }
        mView.iShowLoading(true);
        // The same callback handles first-step logins and the re-entries made by
        // selectedCompanyTaxer and checkCompanyRegisterMutiResetPwd, which change the solution id
        // and call requestLogin again.
        loginRouter.requestLogin(loginType, sceneType, isRegisted, loginRequestBean, new ISCLoginCallback() {
            @Override
            public void requestPreLoginTgcSuccess(String rsaKey, String tgc) {
                mRsaKey = rsaKey;
                mTgc = tgc;
            }

            @Override
            public void requestLoginSuccess(LoginResponseBean responseBean) {
                // For enterprise logins the solution id decides the next step. An id outside all
                // the lists below takes no branch, so this callback calls nothing more.
                if (TextUtils.equals(loginType, "enterprise")) {
                    /* 企业登录 */
                    if (TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyVerify") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyFakeVerify")) {
                        /* 用户补录/实名认证接口返回成功，判断企业是否需要人脸认证 */
                        afterCompanyCheckVerifyState(loginRequestBean.isCompanyRoleRealname(), loginType);
                    } else if (TextUtils.equals(loginRequestBean.getSolutionId(), "appMulTempCompanyLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appMulTempCompanyFPLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appMulTempCompanyScanLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appMulTempFakeCompanyLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appMulTempFakeCompanyScanLogin")) {
                        /* 多税号登录，企业选择后进行登录操作 */
                        requestCompanyTaxers(loginType, sceneType, isRegisted, loginRequestBean, loginRequestBean.getSolutionId());
                    } else if (TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyFakeReset")
                            || TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyFakeScanReset")
                            || TextUtils.equals(loginRequestBean.getSolutionId(), "appMulCompanyFakeReset")) {
                        /** 假登录（未注册温馨提示）第一步之后，密码重置。
                         * 注册方案、扫描登录、已注册（多税号） */
                        afterCompanyResetPwdFirstStep(mTgc);
                    } else if (TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyFakeLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyFakeScanLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appMulCompanyFakeLogin")) {
                        /** 假登录（未注册）第一步之后，打开登录密码设置
                         * 未注册、扫描登录、未注册（多税号） */
                        afterCompanyFakeLoginFirstStep(loginRequestBean.getSolutionId(), mTgc);
                    } else if (TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyFPLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyScanLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appMulCompanyLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appMulCompanyFPLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyResetLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appCompanyAutoLogin")) {
                        // The fingerprint status key is nsrsbh followed directly by summary.
                        // Example: nsrsbh "A1" and summary "S" give "A1S".
                        ScBiometricUtil.recordFingerprintLoginStatusKey("enterprise", loginRequestBean.getNsrsbh() + loginRequestBean.getSummary());
                        loginSuccess(responseBean);
                    }
                } else if (TextUtils.equals(loginType, "personal")) {
                    /* 自然人登录 */
                    if (TextUtils.equals(loginRequestBean.getSolutionId(), "appPersonVerify")) {
                        /* 自然人实名认证接口返回成功，进行下一步的认证方式 */
                        afterPersonCheckVerifyState(loginType);
                    } else if (TextUtils.equals(loginRequestBean.getSolutionId(), "appPersonFakeLogin")) {
                        /** 假登录（未注册温馨提示）第一步之后，打开自然人信息补录 */
                        afterPersonFakeLoginFirstStep(loginRequestBean.getSolutionId(), mTgc);
                    } else if (TextUtils.equals(loginRequestBean.getSolutionId(), "appPersonLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appPersonScanLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appPersonFPLogin") ||
                            TextUtils.equals(loginRequestBean.getSolutionId(), "appPersonAutoLogin")) {
                        // For personal logins the key is the username alone. It is recorded before
                        // the login data is stored.
                        ScBiometricUtil.recordFingerprintLoginStatusKey("personal", loginRequestBean.getUsername());
                        loginSuccess(responseBean);
                    }
                } else {
                    // Any login type other than enterprise or personal is split on registration.
                    // Unregistered users go to the third-party password setup, and registered
                    // users finish the login normally.
                    if (!isRegisted) {
                        /* 第三方假登录（未注册），打开登录密码设置 */
                        oldFakeLoginSuccess(loginType, sceneType, responseBean);
                    } else {
                        loginSuccess(responseBean);
                    }
                }
            }

            @Override
            public void requestLoginFailure(String msg, String errorCode) {
                // The two checks are independent, and both end with the loading indicator hidden
                // and the message shown as a toast.
                if (TextUtils.equals(errorCode, ERROR_CODE_SHOW_IMAGE_CODE)) {
                    //图片验证码显示
                    mView.iShowImageCode();
                }
                if (TextUtils.equals(errorCode, ERROR_CODE_PERSON_AUTO_LOGIN_CLEAR_ALL_INPUT)) {
                    mView.iClearAllInput();
                }
                mView.iShowLoading(false);
                mView.iShowToast(msg);
            }
        });
    }

    /**
     * Does not check the router. It uses the current mRsaKey and mTgc, so a pre-login callback
     * must already have filled them for the encryption and request to use real values.
     */
    @Override
    public void requestBiometricVerifyForPerson(String secret, String verifyMode, String summary) {
        mView.iShowLoading(true);
        // The try covers building the request, encrypting verifyMode with the public key and
        // sending it. Any exception there hides the loading indicator and reports a biometric
        // failure.
        try {
            RequestVerifyBiometricLogin biometricLogin = new RequestVerifyBiometricLogin();
            biometricLogin.setOnResponseListener(new RequestBase.OnResponseListener() {
                @Override
                public void onSuccess(String moduleTag, Object data) {
                    mView.iShowLoading(false);
                    mView.verifyBiometricLoginSuccess();

                }

                @Override
                public void onFailure(String moduleTag, Object data) {
                    mView.iShowLoading(false);
                    // Failure data is cast to NetException; its msg code picks between the
                    // switch-state dialog and a plain toast.
                    NetException netException = (NetException) data;
                    /*存在开关状态异常，弹窗提示*/
                    if (BIOMETRIC_SWITCH_STATE_OFF_CODE.equals(netException.getMsgCode()) || BIOMETRIC_SWITCH_STATE_INVALID_CODE.equals(netException.getMsgCode())) {
                        mView.biometricSwitchStateInvalid(netException.getMsgInfo());
                    } else {
                        mView.iShowToast(netException.getMsgInfo());
                    }
                    // The biometric failure is reported after the dialog or toast, whichever
                    // message path was taken.
                    mView.verifyBiometricLoginFail();
                }
            });
            // If building or sending the request throws, the loading indicator is hidden.
            // verifyBiometricLoginFail is also called on this path.
            biometricLogin.verifyBiometricPersonLogin(secret, "201", RSASecurityUtils.encryptByPublicKey(verifyMode, mRsaKey), summary, mTgc);
        } catch (Exception e) {
            e.printStackTrace();
            mView.iShowLoading(false);
            mView.verifyBiometricLoginFail();
        }
    }

    /* 生物识别 */
    @Override
    public void requestBiometricVerifyForCompany(String secret, String nsrsbh, String summary, String solutionId, int bizMode) {
        // Loading is shown first. Each branch below hides it, directly or through the verification
        // callbacks.
        mView.iShowLoading(true);
        // bizMode 1 verifies at once with the stored key and TGC. Any other value first runs a
        // fresh enterprise pre-login for the nsrsbh.
        if (bizMode == 1) { //使用当前的公钥与 TGC 直接验证
            biometricVerifyForCompany(secret, nsrsbh, mRsaKey, summary, solutionId, mTgc);
        } else if (loginRouter == null) {
            // Without a router, no fresh key or TGC can be fetched, so the attempt fails at once.
            mView.iShowLoading(false);
            mView.verifyBiometricLoginFail();
        } else {
            /* 先对 nsrsbh 做一次失焦预登录获取公钥与 TGC，成功后再验证 */
            loginRouter.requestEditTextUnFocus("enterprise", nsrsbh, new ISCLoginEditTextUnFocusCallback() {
                @Override
                public void requestPreLoginTgcSuccess(String rsaKey, String tgc) {
                    mRsaKey = rsaKey;
                    mTgc = tgc;
                }

                @Override
                public void requestEditTextUnFocusSuccess(SCLoginUnFocusResponseBean responseBean, ArrayList<SCLoginRoleBean> roleBeanList) {
                    // The view is told about the blur with verify mode true. Verification then
                    // reads mRsaKey and mTgc as last written by requestPreLoginTgcSuccess. Loading
                    // stays visible until the verification callbacks hide it.
                    mView.requestEditTextUnFocusSuccess(nsrsbh, responseBean, filterRoleList(roleBeanList), true);//调用生物识别
                    biometricVerifyForCompany(secret, nsrsbh, mRsaKey, summary, solutionId, mTgc);
                }

                @Override
                public void requestEditTextUnFocusFailure(String msg, String errorCode) {
                    // A failed pre-login ends the biometric attempt: loading hidden, message
                    // shown, failure reported.
                    mView.iShowLoading(false);
                    mView.iShowToast(msg);
                    mView.verifyBiometricLoginFail();
                }
            });
        }
    }

    /**
     * The parameters mRsaKey and mTgc shadow the fields of the same names, so the passed values
     * are used. The operType argument carries the caller's solutionId.
     */
    private void biometricVerifyForCompany(String secret, String nsrsbh, String mRsaKey, String summary, String operType, String mTgc) {
        try {
            RequestVerifyBiometricLogin biometricLogin = new RequestVerifyBiometricLogin();
            biometricLogin.setOnResponseListener(new RequestBase.OnResponseListener() {
                @Override
                public void onSuccess(String moduleTag, Object data) {
                    mView.iShowLoading(false);
                    mView.verifyBiometricLoginSuccess();

                }

                @Override
                public void onFailure(String moduleTag, Object data) {
                    mView.iShowLoading(false);
                    NetException netException = (NetException) data;
                    /*存在开关状态异常，弹窗提示*/
                    if (BIOMETRIC_SWITCH_STATE_OFF_CODE.equals(netException.getMsgCode()) || BIOMETRIC_SWITCH_STATE_INVALID_CODE.equals(netException.getMsgCode())) {
                        mView.biometricSwitchStateInvalid(netException.getMsgInfo());
                    } else {
                        mView.iShowToast(netException.getMsgInfo());
                    }
                    mView.verifyBiometricLoginFail();
                }
            });
            // The company variant encrypts the nsrsbh, not a verify mode, and sends summary,
            // operType and the TGC alongside it.
            biometricLogin.verifyBiometricCompanyLogin(secret, RSASecurityUtils.encryptByPublicKey(nsrsbh, mRsaKey), summary, operType, mTgc);
        } catch (Exception e) {
            // Any exception while building, encrypting or sending ends the attempt without
            // logging: loading hidden, failure reported.
            mView.iShowLoading(false);
            mView.verifyBiometricLoginFail();
        }
    }

    /**
     * 登录页的其他路由，交由插件处理
     */
    @Override
    public void loginPageOtherRouter(String moduleId, String targetIdentifier, String jsonStr, Context context) {
        // Hands the navigation request straight to the plugin; with no router it is ignored.
        if (loginRouter == null) {
            return;
        }
        loginRouter.loginPageOtherRouter(moduleId, targetIdentifier, jsonStr, context);
    }

    /**
     * 处理anything事件
     *
     * @param type            登录类型
     * @param thingsTypeValue 登录事件类型判断
     */
    @Override
    public void anything(String type, String thingsTypeValue) {
        if (loginRouter == null) {
            return;
        }
        // Only the WeChat mini-program face type is handled. Any other thingsTypeValue returns
        // without touching the view.
        if (TextUtils.equals(thingsTypeValue, "TYPE_ANYTHING_WECHAT_FACE_MINIPROGRAM")) {
            /* 微信小程序的人脸验证 */
            mView.iShowLoading(true);
            // The certificate info request is sent with an empty first argument, the login type
            // and the current TGC.
            new RequestWeChatCertInfo("", type, mTgc).setOnResponseListener(new RequestBase.OnResponseListener() {
                @Override
                public void onSuccess(String moduleTag, Object data) {
                    mView.iShowLoading(false);
                    // On success the data is cast to CertInfoResponseBean. Its username, call URL
                    // and type become the request bean passed to the plugin.
                    CertInfoResponseBean certInfoResponseBean = (CertInfoResponseBean) data;
                    /* 请求认证信息成功，去微信小程序检验 */
                    WeChatMiniProgramReqBean miniPreq = new WeChatMiniProgramReqBean(certInfoResponseBean.getUsername(),
                            certInfoResponseBean.getCallUrl(), certInfoResponseBean.getType());
                    requestAnythingRouter(type, thingsTypeValue, miniPreq);
                }

                @Override
                public void onFailure(String moduleTag, Object data) {
                    // On failure the data is cast to String and shown as the toast.
                    mView.iShowLoading(false);
                    /* 获取微信小程序 参数失败 */
                    mView.iShowToast((String) data);
                }
            }).startRequest();
        }

    }

    /**
     * 从系统参数获取短信重发倒计时
     */
    @Override
    public void getSmsCountDown() {
        // Asks the system parameter service for the SMS resend countdown under this key.
        SCLoginNetMethods.getSystemParam("LOGIN_SMS_RESEND_COUNTDOWN", new AppMvpBaseModel() {
            @Override
            protected void onNetSuccess(String moduleTag, Object data) {
                if (data instanceof String) {
                    // Only String data is used, and it is parsed as a whole number of seconds,
                    // e.g. "60" gives 60. Other data types, and a network failure, leave the view
                    // untouched.
                    mView.onSmsCountDown(Integer.parseInt((String) data));
                }
            }

            @Override
            protected void onNetFailure(String moduleTag, NetException data) {

            }
        });
    }

    /**
     * Called only from anything after the certificate info arrives, so the router has already been
     * checked for non-null.
     */
    private void requestAnythingRouter(final String type, final String thingsTypeValue, Object obj) {
        loginRouter.anything(type, thingsTypeValue, obj, new ISCLoginAnythingCallback() {
            @Override
            public void requestAnythingSuccess(Object obj) {
                // After the mini-program face step succeeds, a second request asks for the WeChat
                // certificate result with the current TGC. Only a success there calls
                // iWeChatFaceSuccess; a failure shows its String data as a toast.
                if (TextUtils.equals(thingsTypeValue, "TYPE_ANYTHING_WECHAT_FACE_MINIPROGRAM")) {
                    /* OpenSDK微信小程序人脸成功 */
                    mView.iShowLoading(true);
                    // 请求微信认证结果
                    new RequestWeChatCertResult("", mTgc).setOnResponseListener(new RequestBase.OnResponseListener() {
                        @Override
                        public void onSuccess(String moduleTag, Object data) {
                            mView.iShowLoading(false);
                            mView.iWeChatFaceSuccess();
                        }

                        @Override
                        public void onFailure(String moduleTag, Object data) {
                            mView.iShowLoading(false);
                            /* 通知微信小程序 认证失败 */
                            mView.iShowToast((String) data);
                        }
                    }).startRequest();
                }
            }

            @Override
            public void requestAnythingFailure(String msg, String errorCode) {
                // A plugin failure shows its message but does not change the loading indicator.
                mView.iShowToast(msg);
            }
        });
    }

    /* 获取登录返回的TGC */
    @Override
    public String getSsoLoginTgc() {
        // Returns the TGC stored by the latest pre-login callback, or null if none has arrived
        // yet.
        return mTgc;
    }


    /**
     * 企业注册后（用户注册、用户补录、实名认证），登陆成功后续处理，判断企业认证方式。
     */
    private void afterCompanyCheckVerifyState(boolean isCompanyRealname, final String loginType) {
        // Only a company with the real-name flag runs the verify-state request. Otherwise face
        // verification is chosen directly.
        if (isCompanyRealname) {
            /* 进行认证状态检验 */
            checkVerifyState(loginType, false);
        } else {
            /** 不进行认证状态校验 */
            mView.iShowLoading(false);
            // The loading indicator is hidden here because this path sends no further request.
            mView.iVerifyType(false, "face");
        }
    }

    private void requestCompanyTaxers(final String loginType, final String sceneType, final Boolean isRegisted,
                                      final SCLoginRequestBean loginRequestBean, final String oldSolutionId) {
        // Fetches the taxpayer list for the current TGC. Loading from the login request stays
        // visible until a single entry re-enters login or the list screen opens.
        new RequestCompanyTaxers("", mTgc).setOnResponseListener(new RequestBase.OnResponseListener() {
            @Override
            public void onSuccess(String moduleTag, Object data) {
                TaxerBean companyTaxersBean = (TaxerBean) data;
                // Exactly one entry copies its bsrType and bdgxId into the request and logs in
                // with it. An empty list or several entries both open the selection screen.
                if (companyTaxersBean.getMultipleCompanyList().size() == 1) {
                    /* 有一个税号,直接登录 */
                    loginRequestBean.setBsrType(companyTaxersBean.getMultipleCompanyList().get(0).getBsrType());
                    loginRequestBean.setBdgxId(companyTaxersBean.getMultipleCompanyList().get(0).getBdgxId());
                    selectedCompanyTaxer(loginType, sceneType, isRegisted, loginRequestBean);
                } else {
                    mView.iShowLoading(false);
                    // The context must be an Activity here, because the screen is started for a
                    // result with the selected-taxer request code.
                    Intent intent = new Intent(context, SelectTaxerActivity.class);
                    Bundle bundleData = new Bundle();
                    bundleData.putSerializable(SelectTaxerActivity.Companion.getTAXER_DATA(), companyTaxersBean);
                    // The request bean travels as Gson JSON next to the serializable taxer data.
                    bundleData.putString(SelectTaxerActivity.Companion.getLOGIN_REQUEST_DATA(), JsonUtil.getJsonStringByGson(loginRequestBean));
                    intent.putExtras(bundleData);
                    ((Activity) context).startActivityForResult(intent, SCLoginConstantValue.ACTIVITY_REQUEST_CODE_SELECTED_TAXER);
                }
            }

            @Override
            public void onFailure(String moduleTag, Object data) {
                mView.iShowLoading(false);
                mView.iShowToast((String) data);
            }
        }).startRequest();
    }

    /* 多税号选中后的登录 */
    @Override
    public void selectedCompanyTaxer(String loginType, String sceneType, Boolean isRegisted, SCLoginRequestBean loginRequestBean) {
        // Maps the temporary multi-taxer solution ids to final ones and calls requestLogin again.
        // The final ids land in other branches of the success handler. Example:
        // appMulTempFakeCompanyLogin becomes appMulCompanyFakeLogin and opens the password setup.
        // Ids not listed here are ignored.
        if (TextUtils.equals(loginRequestBean.getSolutionId(), "appMulTempCompanyFPLogin")) {
            /* 多税号已登录指纹登录 */
            loginRequestBean.setSolutionId("appMulCompanyFPLogin");
            requestLogin(loginType, sceneType, isRegisted, loginRequestBean);
        } else if (TextUtils.equals(loginRequestBean.getSolutionId(), "appMulTempCompanyLogin") ||
                TextUtils.equals(loginRequestBean.getSolutionId(), "appMulTempCompanyScanLogin")) {
            /* 检验企业是否要密码重置 */
            checkCompanyRegisterMutiResetPwd(loginType, sceneType, isRegisted, loginRequestBean, loginRequestBean.getSolutionId());
        } else if (TextUtils.equals(loginRequestBean.getSolutionId(), "appMulTempFakeCompanyLogin") ||
                TextUtils.equals(loginRequestBean.getSolutionId(), "appMulTempFakeCompanyScanLogin")) {
            /* 修改为多税号未注册登录方案 */
            loginRequestBean.setSolutionId("appMulCompanyFakeLogin");
            requestLogin(loginType, sceneType, isRegisted, loginRequestBean);
        }
    }

    /* 检验企业是否要密码重置 */
    private void checkCompanyRegisterMutiResetPwd(String loginType, String sceneType, Boolean isRegisted, SCLoginRequestBean loginRequestBean, String oldLoginType) {
        // The scene picks the next solution. "05" gives appMulCompanyLogin, which leads to a
        // direct login. "08" gives appMulCompanyFakeReset, which leads to the reset page. Any
        // other scene gives "", which matches no branch of the success handler.
        loginRequestBean.setSolutionId(TextUtils.equals(sceneType, "05") ? "appMulCompanyLogin" :
                TextUtils.equals(sceneType, "08") ? "appMulCompanyFakeReset" :
                        "");
        requestLogin(loginType, sceneType, isRegisted, loginRequestBean);
    }

    /** 假登录（未注册温馨提示）第一步之后，密码重置。
     * 注册方案、扫描登录、已注册（多税号） */
    private void afterCompanyResetPwdFirstStep(String mTgc) {
        // The reset page opens with its title, page id, an empty third argument and the TGC from
        // the login just made.
        mView.iShowLoading(false);
        mView.iOpenResetPwd("登录密码重置", "Enterprise_ResetPsw", "", mTgc);
    }

    /** 假登录（未注册温馨提示）第一步之后，后续处理。
     * 未注册登录 、 扫描登录 、未注册（多税号）*/
    private void afterCompanyFakeLoginFirstStep(String oldLoginType, String mTgc) {
        // The password setup page for unregistered companies opens with the company default
        // online-config key and the current TGC.
        mView.iShowLoading(false);
        mView.iOpenSetPwdAfterFakeLogin("登录密码设置", "Login_SetPsw",
                SCLoginConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_LOGIN_COMPANY_UNREGISTER_REALNAME_DEFAULT, mTgc);
    }

    /** 假登录（未注册温馨提示）第一步之后，打开自然人信息补录 */
    private void afterPersonFakeLoginFirstStep(String oldLoginType, String mTgc) {
        // The same setup method opens the personal information registration page, using the person
        // default online-config key.
        mView.iShowLoading(false);
        mView.iOpenSetPwdAfterFakeLogin("自然人信息补录", "Login_ZRR_Register",
                SCLoginConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_LOGIN_PERSON_UNREGISTER_DEFAULT, mTgc);
    }

    /**
     * 自然人注册后（用户注册、用户补录、实名认证），登陆成功后续处理，判断个人认证方式。
     */
    private void afterPersonCheckVerifyState(String loginType) {
        /* 调用认证状态检验 */
        checkVerifyState(loginType, false);
    }

    /**
     * 企业、自然人注册后（用户注册、用户补录、实名认证），登陆成功后续处理，判断企业或个人认证方式。
     *
     * @param loginType: 企业登录为"enterprise"，自然人登录为"personal"
     */
    @Override
    public void checkVerifyState(final String loginType, final boolean isBiometricLogin) {
        // Sends the login type and current TGC. Success data is cast to boolean and inverted, so
        // false means face-only.
        new RequestCompanyAndPersonMonitorState("", loginType, mTgc).setOnResponseListener(new RequestBase.OnResponseListener() {
            @Override
            public void onSuccess(String moduleTag, Object data) {
                mView.iShowLoading(false);
                // Example: data false makes isFaceOnly true, which reports "face". Data true
                // reports "sms_and_face".
                boolean isFaceOnly = !(boolean) data;
                // A biometric caller gets the face-only result through its own callback and skips
                // iVerifyType.
                if (isBiometricLogin) { //生物识别认证
                    mView.biometricLoginVerifyState(isFaceOnly);
                    return;
                }

                if (isFaceOnly) {
                    mView.iVerifyType(isFaceOnly, "face");
                } else {
                    mView.iVerifyType(isFaceOnly, "sms_and_face");
                }
            }

            @Override
            public void onFailure(String moduleTag, Object data) {
                mView.iShowLoading(false);
                // Failure data is cast to String and shown as the toast.
                mView.iShowToast((String) data);
            }
        }).startRequest();
    }

    /** 第三方假登录：打开登录密码设置 */
    private void oldFakeLoginSuccess(String loginType, String sceneType, LoginResponseBean responseBean) {
        // Loading is always hidden. The setup page opens only for loginType "third" with scene
        // "02" or "04"; other cases end with no further call.
        mView.iShowLoading(false);
        if (TextUtils.equals(loginType, "third") &&
                (TextUtils.equals(sceneType, "02") ||
                        TextUtils.equals(sceneType, "04"))) {
            mView.iOpenSetPwdAfterFakeLogin("登录密码设置", "Login_Third_SetPsw",
                    SCLoginConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_LOGIN_THIRD_UNREGISTER_DEFAULT, mTgc);
        }
    }

    /**
     * 存储登录信息
     *
     * @param responseBean 登录返回数据
     */
    private void loginSuccess(LoginResponseBean responseBean) {
        // A failure to serialize or store the response is only logged, so the view update check
        // and the success report still run.
        try {
            String jsonString = JsonUtil.getJsonStringByGson(responseBean);
            EncryptPreference.putEncryptString("login_data_new", jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //检查动态视图更新，完成后通知登录成功
        GStandardManager.INSTANCE.checkViewUpdate(context, GStandardUserTypeUtil.INSTANCE.getCurrentDynamicTag(), iDynamicNetResultListener);
    }


    /**
     * Success and failure of the view update check end the same way: loading hidden, a logged-in
     * LogInOutEvent posted, then iLoginSuccess. A failed check does not block the login.
     */
    private INetResultListener iDynamicNetResultListener = new INetResultListener() {
        @Override
        public void iResultStart(String code) {

        }

        @Override
        public void iResultSuccess(NetResponse response, String code) {
            if (mView != null) {
                mView.iShowLoading(false);
                //通知登录成功
                EventBus.getDefault().post(new LogInOutEvent(true));
                mView.iLoginSuccess();
            }
        }

        @Override
        public void iResultFailure(NetException exception, String code) {
            if (mView != null) {
                mView.iShowLoading(false);
                //通知登录成功
                EventBus.getDefault().post(new LogInOutEvent(true));
                mView.iLoginSuccess();
            }
        }
    };

}
