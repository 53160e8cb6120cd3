/*
 * Bridges the login screen's view and a router service that the constructor looks up once from the
 * configured login path. Each request goes to that router, and its callbacks become view calls for
 * loading, toasts, dialogs and the countdown. Login runs as a fixed chain: onXyqdEvent hands the
 * agreement step to the router, and the router's onComplete starts requestLogin. On success,
 * requestLogin stores the response, refreshes the dynamic layout and then calls finishLogin.
 * loginSuccessActivityResult goes straight to finishLogin when a follow-up page reports success.
 */
package cn.com.talvonia.gstandard.fragment.login.imps;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox;
import com.talvonia.bundle.account.plugin.EncryptPreference;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;
import cn.com.talvonia.gstandard.fragment.login.define.IPresenterStandardLogin;
import cn.com.talvonia.gstandard.fragment.login.define.IViewStandardLogin;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCodeCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRoleListCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRouter;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardXyqdCallback;

/**
 * 标准登录页 控制层：网络部分交给配置的登录路由（config.router.loginRequest 对应的
 * {@link IStandardLoginRouter} 服务）。没有登录路由时各请求不做任何事。
 */
public class PresenterStandardLoginImps implements IPresenterStandardLogin {

    private final IViewStandardLogin mView;
    private final Activity activity;
    /**
     * Stays null when the config, its router or the login path is missing, or when the service
     * found is not an IStandardLoginRouter. The public request methods then return at once, and
     * isInterceptSelectedRole answers false.
     */
    private IStandardLoginRouter loginRouter = null;

    public PresenterStandardLoginImps(IViewStandardLogin view, Activity activity) {
        this.mView = view;
        this.activity = activity;
        // Each level is null-checked before the path is read, so a presenter built before the
        // config exists simply has no router.
        if (GStandardManager.INSTANCE.getConfig() != null && GStandardManager.INSTANCE.getConfig().getRouter() != null
                && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getRouter().getLoginRequest())) {
            Object service = SMGPathRouterBox.Companion.getInstance()
                    .getService(GStandardManager.INSTANCE.getConfig().getRouter().getLoginRequest());
            if (service instanceof IStandardLoginRouter) {
                loginRouter = (IStandardLoginRouter) service;
            }
        }
    }

    @Override
    public void requestLoginCode(String loginType, final String codeType, LoginSmsCodeRequestBean smsCodeRequestBean) {
        if (loginRouter == null) {
            return;
        }
        // Only non-image codes show the loading indicator. The image-code success callback
        // therefore never hides it, while SMS success and any failure do.
        if (!TextUtils.equals(codeType, IStandardLoginRouter.TYPE_LOGIN_CODE_IMAGE)) {
            mView.iShowLoading(true);
        }
        loginRouter.requestLoginCode(loginType, codeType, smsCodeRequestBean, new IStandardLoginCodeCallback() {
            @Override
            public void requestLoginImageCodeSuccess(String imgCode) {
                mView.getImageCaptchCodeSuccess(imgCode);
            }

            @Override
            public void requestLoginSmsCodeSuccess() {
                mView.iShowLoading(false);
                //开启短信验证码重发倒计时
                mView.iShowCountDown(true);
            }

            @Override
            public void requestLoginCodeFailure() {
                mView.iShowLoading(false);
                // The resend countdown belongs to SMS codes only, so an image-code failure leaves
                // it alone.
                if (!TextUtils.equals(codeType, IStandardLoginRouter.TYPE_LOGIN_CODE_IMAGE)) {
                    mView.iShowCountDown(false);
                }
            }

            // The TGC value handed back during code requests is not used here.
            @Override
            public void tgcCallBack(String tgc) {
            }

            @Override
            public void showDialog(String baseTipStr) {
                mView.iShowDialog(baseTipStr);
            }

            @Override
            public void showToast(String baseTipStr) {
                mView.iShowToast(baseTipStr);
            }
        });
    }

    @Override
    public void requestLoginRoleList(String loginType, final LoginRoleListRequestBean roleListRequestBean) {
        if (loginRouter == null) {
            return;
        }
        // Both success and failure hide the indicator again. On success, the original request bean
        // goes back to the view together with the role list.
        mView.iShowLoading(true);
        loginRouter.requestLoginRoleList(loginType, roleListRequestBean, new IStandardLoginRoleListCallback() {
            @Override
            public void requestLoginRoleListSuccess(ArrayList<StandardRoleBean> roleList) {
                mView.iShowLoading(false);
                mView.requestLoginRoleListSuccess(roleListRequestBean, roleList);
            }

            @Override
            public void requestLoginRoleListFailure() {
                mView.iShowLoading(false);
            }

            @Override
            public void tgcCallBack(String tgc) {
            }

            @Override
            public void showDialog(String baseTipStr) {
                mView.iShowDialog(baseTipStr);
            }

            @Override
            public void showToast(String baseTipStr) {
                mView.iShowToast(baseTipStr);
            }
        });
    }

    @Override
    public boolean isInterceptSelectedRole(Context context, StandardRoleBean roleBean) {
        if (loginRouter == null) {
            return false;
        }
        Boolean intercept = loginRouter.isInterceptSelectedRole(context, roleBean);
        // The router's answer may be null. Null counts as no interception, so only an explicit
        // true blocks the role.
        return intercept != null && intercept;
    }

    @Override
    public void loginPageOtherRouter(String loginType, String routerType, String title, Context context) {
        if (loginRouter == null) {
            return;
        }
        loginRouter.loginPageOtherRouter(loginType, routerType, title, context);
    }

    @Override
    public void onXyqdEvent(Context context, GstandardAgreementUtil2 xyqdUtil, final String loginType,
                            final LoginRequestBean loginRequestBean) {
        if (loginRouter == null) {
            return;
        }
        // The router drives the loading indicator during agreement signing through showLoading.
        // Login starts only from onComplete, so no login request is sent unless the router calls
        // it.
        loginRouter.onXyqdEvent(context, xyqdUtil, loginType, loginRequestBean, new IStandardXyqdCallback() {
            @Override
            public void showLoading(boolean loadingShow) {
                mView.iShowLoading(loadingShow);
            }

            @Override
            public void onComplete() {
                // 协议签订完成，开始登录
                requestLogin(loginType, loginRequestBean);
            }

            @Override
            public void showDialog(String baseTipStr) {
                mView.iShowDialog(baseTipStr);
            }

            @Override
            public void showToast(String baseTipStr) {
                mView.iShowToast(baseTipStr);
            }
        });
    }

    /**
     * Only reached from onXyqdEvent's callback, after that method has checked loginRouter, so the
     * router is not null here.
     */
    private void requestLogin(String loginType, LoginRequestBean loginRequestBean) {
        // On success the indicator stays up through storing the response and the layout refresh,
        // and finishLogin hides it. On failure it is hidden right away.
        mView.iShowLoading(true);
        loginRouter.requestLogin(loginType, loginRequestBean, new IStandardLoginCallback() {
            @Override
            public void requestLoginSuccess(LoginResponseBean loginResponseBean) {
                loginSuccess(loginResponseBean);
            }

            @Override
            public void requestLoginFailure() {
                mView.iShowLoading(false);
            }

            @Override
            public void showDialog(String baseTipStr) {
                mView.iShowDialog(baseTipStr);
            }

            @Override
            public void showToast(String baseTipStr) {
                mView.iShowToast(baseTipStr);
            }
        });
    }

    @Override
    public void loginSuccessActivityResult() {
        // Skips storing the response and the layout refresh done on requestLogin's success path,
        // and works without a router.
        finishLogin();
    }

    /**
     * 保存登录数据（动态布局请求会读取），更新动态布局后通知登录成功
     */
    private void loginSuccess(LoginResponseBean loginResponseBean) {
        if (loginResponseBean != null) {
            // Stored as Gson JSON under "login_data_new" before the layout refresh starts. A null
            // response stores nothing, and login still finishes.
            EncryptPreference.putEncryptString("login_data_new", JsonUtil.getJsonStringByGson(loginResponseBean));
        }
        // The success and failure branches both call finishLogin, so a failed refresh still
        // completes the login. iResultStart does nothing.
        GStandardManager.INSTANCE.checkViewUpdate(activity, GStandardUserTypeUtil.INSTANCE.getCurrentDynamicTag(),
                new INetResultListener() {
                    @Override
                    public void iResultStart(String tag) {
                    }

                    @Override
                    public void iResultSuccess(NetResponse response, String tag) {
                        finishLogin();
                    }

                    @Override
                    public void iResultFailure(NetException e, String tag) {
                        // 动态布局更新失败不影响登录
                        finishLogin();
                    }
                });
    }

    /**
     * Hides loading and posts LogInOutEvent(true) on the default EventBus in every case. It then
     * closes the activity with RESULT_OK unless the activity is null or already finishing.
     */
    private void finishLogin() {
        mView.iShowLoading(false);
        EventBus.getDefault().post(new LogInOutEvent(true));
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
