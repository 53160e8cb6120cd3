/*
 * Drives password-free login and biometric setup through CredibleAuthSDK, and turns SDK results
 * into dialogs. Both SDK entry points first call getToken, which requests an app token from the
 * login service and runs its callback only when that request succeeds. After a successful h5Login
 * the SDK result is exchanged for a server session in three chained steps: fetch a TGC, post the
 * third-party login result, then decrypt the reply into a UserCommonBean. That user is stored in
 * UserManager and passed to GStandardLoginUtil, which ends by posting a LogInOutEvent.
 * handleKXResult, showSuccess and showError show a tip or error dialog whose confirm button calls
 * an optional KXResultCallBack.
 */
package cn.com.talvonia.sichuan.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.net.EntityParser;
import cn.com.talvonia.gstandard.common.utils.DialogUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sichuan.common.net.parser.SCEntityParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.KXToken;
import cn.com.talvonia.sichuan.common.net.parser.bean.RsaPublicKeyBean;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.meltavan.yyyfb.depend.sdk.core.Callback;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.H5LoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.H5SetParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.LoginResult;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.okhttp.SmgHttp;
import com.app.baseframework.okhttp.exception.ExceptionHandle;
import com.app.baseframework.okhttp.request.PostJsonRequest;
import com.app.baseframework.okhttp.request.PostNoBodyRequest;
import com.app.baseframework.okhttp.rx.RxExtKt;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.AESCrypt;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class KXUtil {

    /**
     * 科讯免密登录
     *
     * @param context
     */
    public static void kxH5Login(Context context) {
        // The context is cast to Activity, so callers must pass an Activity. The SDK call runs
        // only after the token request succeeds; on failure getToken shows the error and this
        // lambda never runs.
        getToken((Activity) context, kxToken -> {
            H5LoginParam param = new H5LoginParam();
            param.appToken = kxToken.appToken;
            CredibleAuthSDK.getInstance().h5Login(context, param, new Callback<LoginResult>() {
                @Override
                public void onResponse(DependResult<LoginResult> result) {
                    // Every SDK response, success or failure, goes to the handler, which checks
                    // code and data itself.
                    handleKXH5LoginSuccess((Activity) context, result);
                }
            });
        });
    }

    /**
     * 判断是否打开科讯
     */
    public static boolean isKXOpen() {
        // Online config switch: a missing or empty value leaves the feature on, and only "Y"
        // counts as on otherwise. For example null gives true, "Y" gives true, "N" gives false and
        // "y" gives false, because TextUtils.equals is case-sensitive.
        String kxLogin = GStandardManager.INSTANCE.getOnlineConfigByKey("KX_LOGIN");
        if (TextUtils.isEmpty(kxLogin)) {
            return true;
        }
        return TextUtils.equals("Y", kxLogin);
    }

    /**
     * 生物识别设置
     *
     * @param context
     */
    public static void kxBiometricSet(Context context) {
        getToken((Activity) context, kxToken -> {
            H5SetParam param = new H5SetParam();
            param.appToken = kxToken.appToken;
            // Biometric setup passes both appToken and accessToken, whereas login passes only
            // appToken.
            param.accessToken = kxToken.accessToken;
            // The result of h5Set is ignored; no dialog or callback follows.
            CredibleAuthSDK.getInstance().h5Set(context, param, result -> {
            });
        });
    }

    /**
     * 科讯SDK h5免密登录接口处理成功结果
     *
     * @param result
     */
    @SuppressLint("CheckResult")
    private static void handleKXH5LoginSuccess(Activity activity, DependResult<LoginResult> result) {
        // A non-zero code is an SDK failure; its message is shown and no network request is made.
        if (result.code != 0) {
            DialogUtil.showError(activity, result.msg);
            return;
        }
        if (result.data == null) {
            DialogUtil.showError(activity, "数据为空");
            return;
        }
        // The loading dialog stays up across the whole request chain and is turned off in both the
        // success and the error branch of subscribe.
        DialogUtil.showLoading(activity, true);
        // First step: only dzswj_tgc from this bean is used, as the SSO_LOGIN_TGC query parameter
        // of the second request; flatMap makes the two requests run one after the other.
        SmgHttp.<RsaPublicKeyBean>get(ConstantValue.EnvironmUrl.getBaseUrl() + "/login-web/base/getRsaPublicKeyAndTgc.do")
                .asParser(new SCEntityParser<RsaPublicKeyBean>() {
                }).flatMap(bean -> {
            Map<String, String> map = new HashMap<>();
            // The SDK login data is serialized to JSON with Gson and sent as thirdLoginResult; the
            // other three entries are fixed channel values.
            map.put("thirdLoginResult", JsonUtil.getJsonStringByGson(result.data));
            map.put("channelId", "app");
            map.put("channelAlias", "appPlatform");
            map.put("qd", "appKexinH5Login");
            return ((PostJsonRequest) SmgHttp.postJson(ConstantValue.EnvironmUrl.getBaseUrl() + "/login-web/api/third/sso/login")
                    .addQueryParam("SSO_LOGIN_TGC", bean.dzswj_tgc))
                    .upMap(map).asParser(new SCEntityParser<String>() {
                    });
        }).map(s -> {
            // The SSO reply is an AES-encrypted string, decrypted with a fixed key and parsed into
            // UserCommonBean; a failure here goes to the error branch below.
            return (UserCommonBean) JsonUtil.getClazzByGson(AESCrypt.getInstance().decrypt("TALVONIA_DZSWJAPP", s), UserCommonBean.class);
        })
                .compose(RxExtKt.<UserCommonBean>ioToMain()).subscribe(bean -> {
            DialogUtil.showLoading(activity, false);
            // 保存信息到本地账号系统
            UserManager.getInstance().setLogin(bean);
            UserManager.getInstance().setCurrentCompany(bean.getCurrentCompany());
            CompanyBean companyBean = bean.getCurrentCompany();
            // Stays null when the user has no current company, and is passed on as null.
            String zgswjg_dm = null;
            if (companyBean != null) {
                zgswjg_dm = companyBean.zgswjDm;
            }
            // The first two fields are empty strings and the last is null; the rest come from the
            // decrypted user and its current company.
            handleLoginSuccess(activity, new LoginResponseBean("", "",
                    bean.dzswj_tgc, bean.ssoLoginInfo.userType, bean.getIdentityCardNo(),
                    bean.getCurrentCompanyShxydm(), zgswjg_dm, null));
        }, throwable -> {
            // A failure in any of the three steps ends here; ExceptionHandle turns the throwable
            // into a message for display.
            DialogUtil.showLoading(activity, false);
            DialogUtil.showError(activity, ExceptionHandle.handleException(throwable).getMsg());
        });
    }

    private static void handleLoginSuccess(Activity activity, LoginResponseBean bean) {
        // Loading is shown again while GStandardLoginUtil works, and closed in both outcomes.
        DialogUtil.showLoading(activity, true);
        GStandardLoginUtil.loginSuccess(activity, bean, new INetResultListener() {
            @Override
            public void iResultStart(String method) {

            }

            @Override
            public void iResultSuccess(NetResponse response, String method) {
                DialogUtil.showLoading(activity, false);
                // 刷新界面登录状态
                EventBus.getDefault().post(new LogInOutEvent(true));
            }

            // On failure the same LogInOutEvent(true) is posted as on success, and the local login
            // stored earlier is kept.
            @Override
            public void iResultFailure(NetException e, String method) {
                DialogUtil.showLoading(activity, false);
                // 刷新界面登录状态
                EventBus.getDefault().post(new LogInOutEvent(true));
            }
        });
    }

    /**
     * 获取科讯SDK所需token
     *
     * @param callBack
     */
    @SuppressLint("CheckResult")
    public static void getToken(Activity activity, TokenCallBack callBack) {
        // Loading is closed in both the success and the error branch.
        DialogUtil.showLoading(activity, true);
        PostNoBodyRequest request = SmgHttp.post(ConstantValue.EnvironmUrl.getBaseUrl() + "/login-web/api/identity/getAppToken")
                .addQueryParam("channelId", "app");
        // The TGC is attached only when a user is logged in; otherwise the token is requested
        // without it.
        if (UserManager.getInstance().isLoginStatus()) {
            request.addQueryParam("DZSWJ_TGC", UserManager.getInstance().getToken());
        }
        request.asParser(new EntityParser<KXToken>() {
                }).compose(RxExtKt.<KXToken>ioToMain())
                .subscribe(token -> {
                    DialogUtil.showLoading(activity, false);
                    // The callback is reached only on success; on error the user sees the message
                    // and callBack is never called.
                    callBack.callBack(token);
                }, throwable -> {
                    DialogUtil.showLoading(activity, false);
                    DialogUtil.showError(activity, ExceptionHandle.handleException(throwable).getMsg());
                });
    }

    /**
     * 初始化认证成功回调
     *
     * @param context
     * @param result
     */
    public static void handleKXResult(Context context, DependResult<?> result, boolean isRequiredData, KXResultCallBack callBack) {
        if (result.code != 0) {
            showError(context, result.msg, callBack);
            return;
        }
        // isRequiredData lets callers accept a success that carries no data; when true, null data
        // is treated as a failure.
        if (isRequiredData && result.data == null) {
            showError(context, "认证结果为空", callBack);
            return;
        }
        showSuccess(context, "认证成功", callBack);
    }

    /**
     * 科讯认证结果成功
     *
     * @param context
     * @param content
     */
    public static void showSuccess(Context context, String content, KXResultCallBack callBack) {
        // Only the positive button acts; callBack may be null, in which case no one is notified.
        DialogUtil.showContent(context, TalvoniaAlertDialog.TIP, content, "确定", new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
            @Override
            public void onClickPositive() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onClickNegative() {
            }
        });
    }

    /**
     * 科讯认证结果失败
     *
     * @param context
     * @param content
     */
    public static void showError(Context context, String content, KXResultCallBack callBack) {
        // The reason is wrapped in a fixed sentence, so content "超时" becomes "认证失败，原因为：超时。".
        DialogUtil.showContent(context, TalvoniaAlertDialog.ERROR,
                String.format("认证失败，原因为：%s。", content), "确定", new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }

                    @Override
                    public void onClickNegative() {
                    }
                });
    }

    /**
     * Receives the token only when the getAppToken request succeeds.
     */
    public interface TokenCallBack {
        void callBack(KXToken token);
    }

    /**
     * Either method fires when the user confirms the result dialog, not when the SDK result
     * arrives.
     */
    public interface KXResultCallBack {
        void onSuccess();
        void onError();
    }
}
