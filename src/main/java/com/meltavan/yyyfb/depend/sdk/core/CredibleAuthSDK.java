/*
 * Serves as the SDK's single entry point: a lazily created singleton whose feature methods check
 * the caller's context, parameter and callback, and check that registerApp has set an environment
 * with a matching request URL. Each method then starts an activity carrying the parameter, calls
 * the server through ApiManage, or answers at once. Every outcome reaches the caller as a
 * DependResult through one stored callback, which each call replaces. registerApp must run before
 * any feature call, because checkRequestUrl rejects calls while Setting.ENVIRONMENT is empty.
 * Several features answer only with SERVICE_STOP and do nothing else.
 */
package com.meltavan.yyyfb.depend.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.meltavan.yyyfb.depend.sdk.activity.AppSecondCertificationActivity;
import com.meltavan.yyyfb.depend.sdk.activity.DependWebLoginActivity;
import com.meltavan.yyyfb.depend.sdk.activity.RealPersonCertificationActivity;
import com.meltavan.yyyfb.depend.sdk.activity.UseQrCodeElevateActivity;
import com.meltavan.yyyfb.depend.sdk.activity.UseQrCodeSecondCertificationActivity;
import com.meltavan.yyyfb.depend.sdk.activity.VerifyWithPictureTokenActivity;
import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.AgencyLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.AppSecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.CertLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.DeviceParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.ElevateParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.EnterpriseIdentityLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.EnterpriseLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.H5LoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.H5SetParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.NaturalIdentityLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.NaturalLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RealPersonCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RegisterParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.SecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeSecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.VerifyWithPictureTokenParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.DeviceInfoEncResult;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.DeviceInfoResult;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.LoginResult;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RealPersonCertificationResult;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RegisterResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.enumeration.RequestUrl;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.ConstUtil;
import com.meltavan.yyyfb.depend.sdk.util.DeviceManager;
import com.meltavan.yyyfb.depend.sdk.util.LocationUtil;
import com.meltavan.yyyfb.depend.sdk.util.RequestUtil;
import com.meltavan.yyyfb.depend.sdk.util.SharedPreferencesUtil;
import com.meltavan.yyyfb.depend.sdk.util.StringUtil;

public class CredibleAuthSDK {
    /**
     * Holds the callback from the most recent call that passed a non-null one. Every result,
     * including the asynchronous ones from useQrCodeLogin, goes to whatever callback is stored
     * when the result is delivered.
     */
    private Callback callback;

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built object once
     * another thread has published it.
     */
    private static volatile CredibleAuthSDK instance;

    private CredibleAuthSDK() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static CredibleAuthSDK getInstance() {
        if (instance == null) {
            synchronized (CredibleAuthSDK.class) {
                if (instance == null) {
                    instance = new CredibleAuthSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards a result to the stored callback and drops it silently when none is stored. The
     * method is public, so a result can also be delivered from outside this class. The callback is
     * raw, so the type of data differs per feature, and the receiver must know which call the
     * result answers.
     */
    public <T> void response(DependResult<T> result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }

    public void init(Context context) {
        SharedPreferencesUtil.getInstance().init(context);
    }

    /**
     * 注册App
     *
     * @param encryptKey
     * @param signKey
     * @param environment
     */
    public void registerApp(String encryptKey, String signKey, String environment) {
        // The keys and environment go into static Setting fields, so they apply to the whole
        // process and a second call overwrites the first registration.
        Setting.ENCRYPT_KEY = encryptKey;
        Setting.SIGN_KEY = signKey;
        Setting.ENVIRONMENT = environment;
        // The URL is looked up by environment name. If the lookup gives an empty string, later
        // calls fail with MISMATCH_REGISTER_INFO_EXCEPTION instead of HAS_NOT_REGISTER_EXCEPTION.
        Setting.REQUEST_URL = RequestUrl.getUrlByName(environment);
    }

    /**
     * 实人验证
     *
     * @param context
     * @param param
     * @param callback
     */
    public void realPersonCertification(Context context, RealPersonCertificationParam param, Callback callback) {
        // checkParam must run before checkRequestUrl because it stores the callback that
        // checkRequestUrl's failure goes to. In the reverse order, that failure would reach the
        // previous caller's callback, or no callback at all.
        if (!checkParam(context, param, callback, new RealPersonCertificationResult())) return;
        if (!checkRequestUrl(new RealPersonCertificationResult())) return;

        // On success this method delivers no result itself. The activity receives the parameter
        // under the extra key "param".
        getEnvironmentInfo(context);
        Intent intent = new Intent(context, RealPersonCertificationActivity.class);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    /**
     * 权益验证（图文数字证书）
     *
     * @param context
     * @param param
     * @param callback
     */
    public void verifyWithPictureToken(Context context, VerifyWithPictureTokenParam param, Callback callback) {
        // The failure payload here is a RealPersonCertificationResult, the same type
        // realPersonCertification uses.
        if (!checkParam(context, param, callback, new RealPersonCertificationResult())) return;
        if (!checkRequestUrl(new RealPersonCertificationResult())) return;
        // This check comes after checkRequestUrl, so an unregistered SDK reports
        // HAS_NOT_REGISTER_EXCEPTION rather than SERVICE_STOP. An environment that fails the check
        // gets SERVICE_STOP with an empty RealPersonCertificationResult.
        if (!CredibleAuthStrategy.checkVerifyWithPictureTokenPermission()) {
            DependResult<RealPersonCertificationResult> result = new DependResult<>();
            result.code = DependMessage.SERVICE_STOP.getCode();
            result.msg = DependMessage.SERVICE_STOP.getMsg();
            result.data = new RealPersonCertificationResult();
            response(result);
            return;
        }
        // Copies verifyToken, effDate and expDate into token, startDate and endDate on the
        // caller's own param object before it goes into the intent, so the caller's object changes
        // as well.
        param.token = param.verifyToken;
        param.startDate = param.effDate;
        param.endDate = param.expDate;

        getEnvironmentInfo(context);
        Intent intent = new Intent(context, VerifyWithPictureTokenActivity.class);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    /**
     * 二次验证
     *
     * @param context
     * @param param
     * @param callback
     */
    public void secondCertification(Context context, SecondCertificationParam param, Callback callback) {
        if (!checkParam(context, param, callback, new Object())) return;
        if (!checkRequestUrl(new Object())) return;

        // Environment collection still runs, but the result is always SERVICE_STOP with a bare
        // Object as data, delivered before this method returns.
        getEnvironmentInfo(context);
        DependResult<Object> result = new DependResult<>();
        result.code = DependMessage.SERVICE_STOP.getCode();
        result.msg = DependMessage.SERVICE_STOP.getMsg();
        result.data = new Object();
        response(result);
    }

    /**
     * 使用扫码登录
     *
     * @param context
     * @param param
     * @param callback
     */
    public void useQrCodeLogin(Context context, UseQrCodeLoginParam param, Callback callback) {
        if (!checkParam(context, param, callback, new Object())) return;
        if (!checkRequestUrl(new Object())) return;

        getEnvironmentInfo(context);
        // The request is asynchronous: this method returns at once and the listener reports later
        // through response. response uses whatever callback is stored at that moment, which may
        // have been set by a later call.
        ApiManage.getInstance().useQrCodeLogin(param, new RxStringListener() {
            @Override
            public void onNext(String result) {
                // The server's reply string is not examined; any onNext is reported as SUCCESS
                // with an empty Object.
                DependResult<Object> dependResult = new DependResult<>();
                dependResult.code = DependMessage.SUCCESS.getCode();
                dependResult.msg = DependMessage.SUCCESS.getMsg();
                dependResult.data = new Object();
                CredibleAuthSDK.this.response(dependResult);
            }

            @Override
            public void onError(Throwable e) {
                DependResult<Object> dependResult = new DependResult<>();
                // The error code comes from the ApiFailedException and the message from the
                // throwable itself.
                dependResult.code = ((ApiFailedException) e).getCode();
                dependResult.msg = e.getMessage();
                dependResult.data = new Object();
                CredibleAuthSDK.this.response(dependResult);
            }
        });
    }

    /**
     * 企业扫码登录
     *
     * @param context
     * @param param
     * @param callback
     */
    public void enterpriseLogin(Context context, EnterpriseLoginParam param, Callback callback) {
        if (!checkParam(context, param, callback, new LoginResult())) return;
        if (!checkRequestUrl(new LoginResult())) return;

        // Reports SERVICE_STOP at once with an empty LoginResult, and no environment collection,
        // activity or request happens. naturalLogin, agencyLogin, certLogin,
        // enterpriseIdentityLogin and naturalIdentityLogin behave the same way. register and
        // deviceInfo do too, each with its own empty result type.
        DependResult<LoginResult> result = new DependResult<>();
        result.code = DependMessage.SERVICE_STOP.getCode();
        result.msg = DependMessage.SERVICE_STOP.getMsg();
        result.data = new LoginResult();
        response(result);
    }

    /**
     * 自然人扫码登录
     *
     * @param context
     * @param param
     * @param callback
     */
    public void naturalLogin(Context context, NaturalLoginParam param, Callback callback) {
        if (!checkParam(context, param, callback, new LoginResult())) return;
        if (!checkRequestUrl(new LoginResult())) return;

        DependResult<LoginResult> result = new DependResult<>();
        result.code = DependMessage.SERVICE_STOP.getCode();
        result.msg = DependMessage.SERVICE_STOP.getMsg();
        result.data = new LoginResult();
        response(result);
    }

    /**
     * 代理人扫码登录
     *
     * @param context
     * @param param
     * @param callback
     */
    public void agencyLogin(Context context, AgencyLoginParam param, Callback callback) {
        if (!checkParam(context, param, callback, new LoginResult())) return;
        if (!checkRequestUrl(new LoginResult())) return;

        DependResult<LoginResult> result = new DependResult<>();
        result.code = DependMessage.SERVICE_STOP.getCode();
        result.msg = DependMessage.SERVICE_STOP.getMsg();
        result.data = new LoginResult();
        response(result);
    }

    /**
     * 注册信任凭证
     *
     * @param context
     * @param param
     * @param callback
     */
    public void register(Context context, RegisterParam param, Callback callback) {
        if (!checkParam(context, param, callback, new RegisterResult())) return;
        if (!checkRequestUrl(new RegisterResult())) return;

        DependResult<RegisterResult> result = new DependResult<>();
        result.code = DependMessage.SERVICE_STOP.getCode();
        result.msg = DependMessage.SERVICE_STOP.getMsg();
        result.data = new RegisterResult();
        response(result);
    }

    /**
     * 使用二维码二次验证
     *
     * @param context
     * @param param
     * @param callback
     */
    public void useQrCodeSecondCertification(Context context, UseQrCodeSecondCertificationParam param, Callback callback) {
        if (!checkParam(context, param, callback, new Object())) return;
        if (!checkRequestUrl(new Object())) return;

        getEnvironmentInfo(context);
        Intent intent = new Intent(context, UseQrCodeSecondCertificationActivity.class);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    /**
     * 使用二维码申请提权
     *
     * @param context
     * @param param
     * @param callback
     */
    public void elevate(Context context, ElevateParam param, Callback callback) {
        if (!checkParam(context, param, callback, new Object())) return;
        if (!checkRequestUrl(new Object())) return;

        getEnvironmentInfo(context);
        Intent intent = new Intent(context, UseQrCodeElevateActivity.class);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    /**
     * 获取设备信息
     *
     * @param context
     * @param param
     * @param callback
     */
    public void deviceInfo(Context context, DeviceParam param, Callback callback) {
        if (!checkParam(context, param, callback, new DeviceInfoResult())) return;
        if (!checkRequestUrl(new DeviceInfoResult())) return;

        // Unlike deviceInfoEnc, this collects no device data; the caller gets SERVICE_STOP and an
        // empty DeviceInfoResult.
        DependResult<DeviceInfoResult> result = new DependResult<>();
        result.code = DependMessage.SERVICE_STOP.getCode();
        result.msg = DependMessage.SERVICE_STOP.getMsg();
        result.data = new DeviceInfoResult();
        response(result);
    }

    /**
     * 获取加密后的设备信息
     *
     * @param context
     * @param param
     * @param callback
     */
    public void deviceInfoEnc(Context context, DeviceParam param, Callback callback) {
        if (!checkParam(context, param, callback, new DeviceInfoEncResult())) return;
        if (!checkRequestUrl(new DeviceInfoEncResult())) return;

        // Environment collection runs before RequestUtil builds the encrypted device info.
        getEnvironmentInfo(context);
        DeviceInfoEncResult resultData = new DeviceInfoEncResult();
        // The encrypted device string is the whole payload and the DeviceParam contents are not
        // read. Success is reported synchronously, before this method returns.
        resultData.deviceInfo = RequestUtil.getEncryptXDeviceInfo();
        DependResult<DeviceInfoEncResult> result = new DependResult<>();
        result.code = DependMessage.SUCCESS.getCode();
        result.msg = DependMessage.SUCCESS.getMsg();
        result.data = resultData;
        response(result);
    }

    /**
     * 证书登录
     *
     * @param context
     * @param param
     * @param callback
     */
    public void certLogin(Context context, CertLoginParam param, Callback callback) {
        if (!checkParam(context, param, callback, new LoginResult())) return;
        if (!checkRequestUrl(new LoginResult())) return;

        DependResult<LoginResult> result = new DependResult<>();
        result.code = DependMessage.SERVICE_STOP.getCode();
        result.msg = DependMessage.SERVICE_STOP.getMsg();
        result.data = new LoginResult();
        response(result);
    }

    /**
     * 企业身份信息登录
     *
     * @param context
     * @param param
     * @param callback
     */
    public void enterpriseIdentityLogin(Context context, EnterpriseIdentityLoginParam param, Callback callback) {
        if (!checkParam(context, param, callback, new LoginResult())) return;
        if (!checkRequestUrl(new LoginResult())) return;

        DependResult<LoginResult> result = new DependResult<>();
        result.code = DependMessage.SERVICE_STOP.getCode();
        result.msg = DependMessage.SERVICE_STOP.getMsg();
        result.data = new LoginResult();
        response(result);
    }

    /**
     * 自然人身份信息登录
     *
     * @param context
     * @param param
     * @param callback
     */
    public void naturalIdentityLogin(Context context, NaturalIdentityLoginParam param, Callback callback) {
        if (!checkParam(context, param, callback, new LoginResult())) return;
        if (!checkRequestUrl(new LoginResult())) return;

        DependResult<LoginResult> result = new DependResult<>();
        result.code = DependMessage.SERVICE_STOP.getCode();
        result.msg = DependMessage.SERVICE_STOP.getMsg();
        result.data = new LoginResult();
        response(result);
    }

    /**
     * H5登录
     *
     * @param context
     * @param param
     * @param callback
     */
    public void h5Login(Context context, H5LoginParam param, Callback callback) {
        if (!checkParam(context, param, callback, new LoginResult())) return;
        if (!checkRequestUrl(new LoginResult())) return;

        getEnvironmentInfo(context);
        // A non-empty ConstUtil.DEV_H5_LOGIN_URL overrides the registered address. Otherwise the
        // URL is REQUEST_URL plus "/h5/", so a REQUEST_URL of "X" yields "X/h5/".
        String url = (StringUtil.isEmpty(ConstUtil.DEV_H5_LOGIN_URL)) ? Setting.getH5LoginUrl() : ConstUtil.DEV_H5_LOGIN_URL;
        // The web activity receives only appToken and url, and this method delivers no result.
        Intent intent = new Intent(context, DependWebLoginActivity.class);
        intent.putExtra("appToken", param.appToken);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * H5设置
     *
     * @param context
     * @param param
     * @param callback
     */
    public void h5Set(Context context, H5SetParam param, Callback callback) {
        if (!checkParam(context, param, callback, new Object())) return;
        if (!checkRequestUrl(new Object())) return;

        getEnvironmentInfo(context);
        // Uses the same override rule as h5Login with the settings path, so a REQUEST_URL of "X"
        // yields "X/h5/#/pages/settings/index". The same DependWebLoginActivity is launched, with
        // accessToken passed in addition.
        String url = (StringUtil.isEmpty(ConstUtil.DEV_H5_SETTING_URL)) ? Setting.getH5SettingUrl() : ConstUtil.DEV_H5_SETTING_URL;
        Intent intent = new Intent(context, DependWebLoginActivity.class);
        intent.putExtra("appToken", param.appToken);
        intent.putExtra("accessToken", param.accessToken);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 通过App进行二验
     *
     * @param context
     * @param param
     * @param callback
     */
    public void appSecondCertification(Context context, AppSecondCertificationParam param, Callback callback) {
        if (!checkParam(context, param, callback, new Object())) return;
        if (!checkRequestUrl(new Object())) return;

        getEnvironmentInfo(context);
        Intent intent = new Intent(context, AppSecondCertificationActivity.class);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    /**
     * 获取环境
     *
     * @param context
     */
    private void getEnvironmentInfo(Context context) {
        // The return values of both calls are discarded here. Every feature that starts an
        // activity or a request calls this first. The SERVICE_STOP-only features skip it, except
        // secondCertification.
        LocationUtil.getLocation(context);
        DeviceManager.getDeviceInfoResult(context);
    }

    /**
     * A null callback aborts with no report at all, since there is nothing to report to. The
     * callback is stored before the null checks so that PARAM_EXCEPTION reaches it. entityData is
     * the empty payload placed in the failure result.
     */
    private <T> boolean checkParam(Context context, T param, Callback callback, T entityData) {
        if (callback == null) return false;
        this.callback = callback;
        if (context == null || param == null) {
            DependResult<T> result = new DependResult<>();
            result.code = DependMessage.PARAM_EXCEPTION.getCode();
            result.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            result.data = entityData;
            response(result);
            return false;
        }
        return true;
    }

    /**
     * Separates two registration failures. An empty ENVIRONMENT means registerApp was never called
     * or was given an empty name. A set ENVIRONMENT with an empty REQUEST_URL means the name found
     * no URL, and String.format puts the environment name into that second message. Failures go
     * through response, so checkParam must already have stored the callback.
     */
    private <T> boolean checkRequestUrl(T entityData) {
        if (StringUtil.isEmpty(Setting.ENVIRONMENT)) {
            DependResult<T> result = new DependResult<>();
            result.code = DependMessage.HAS_NOT_REGISTER_EXCEPTION.getCode();
            result.msg = DependMessage.HAS_NOT_REGISTER_EXCEPTION.getMsg();
            result.data = entityData;
            response(result);
            return false;
        } else if (StringUtil.isEmpty(Setting.REQUEST_URL)) {
            DependResult<T> result = new DependResult<>();
            result.code = DependMessage.MISMATCH_REGISTER_INFO_EXCEPTION.getCode();
            result.msg = String.format(DependMessage.MISMATCH_REGISTER_INFO_EXCEPTION.getMsg(), Setting.ENVIRONMENT);
            result.data = entityData;
            response(result);
            return false;
        }
        return true;
    }
}
