/*
 * Offers static entry points for IFAA biometric checks: finding which kinds the device supports
 * and whether any are enrolled, opening system enrolment, cancelling, and running authentication.
 * Authentication goes through an IfaaFlowHandler held in a static field. The constructor and sAuth
 * each replace that handler, so the instance methods ifaaAuthInit and ifaaAuth use whichever
 * handler was created last. sAuth checks registration, posts the Base64-encoded request with
 * okhttp, and hands the server reply back to the handler, retrying once when the stored
 * trusted-environment flag changes. IFAAInit calls the SDK's aidlInit and sets isInit;
 * IFAAProvider starts it at process start.
 */
package com.valmeza.ifaa;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Base64;

import com.valmeza.core.utils.MyLog;
import com.valmeza.ifaa.auth.IfaaFlowHandler;
import com.valmeza.ifaa.bean.IFAAResult;
import com.valmeza.ifaa.biz.IFAACallback;
import com.valmeza.ifaa.constants.Common;
import com.valmeza.ifaa.utils.HttpClient;
import com.valmeza.ifaa.utils.IfaaCommonUtils;
import com.valmeza.ifaa.utils.IfaaSharedPreferences;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.auth.IAuthenticator;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAFwFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * IFAA相关功能类
 */
public class IFAAManager {

    private IFAABaseInfo ifaaBaseInfo;
    // 认证流程处理
    private static IfaaFlowHandler flowHandler;
    // 认证次数，默认 3 次
    private static int authNumber = 3;

    public static boolean isInit = false;
    public static boolean isSimpleIFAA = false;
    /**
     * Remembered from the last sAuth call that passed non-null values, so sAuth can be called
     * again with nulls to repeat it.
     */
    private static IFAABaseInfo lastBaseInfo = null;
    private static IFAACallback lastCallback = null;

    /**
     * 启动系统生物识别录入界面
     *
     * @param context
     * @param authType
     */
    public static void startSystemEnrollManger(Context context, IFAAAuthTypeEnum authType) {
        // Built on the application context. When the factory returns null for this kind, nothing
        // is opened and the call just returns.
        IAuthenticator authenticator = AuthenticatorManager.create(context.getApplicationContext(), authType.getValue(), IfaaCommonUtils.getPackageName(context));
        if (authenticator == null) {
            return;
        }
        authenticator.startSystemEnrollManger();
    }

    public static List<IFAAAuthTypeEnum> getSupportBIOTypes(Context context) {
        List<IFAAAuthTypeEnum> list = new ArrayList<>();
        if (context == null) {
            MyLog.error("参数错误，context == null");
            return list;
        }
        try {
            // The framework manager reports all supported kinds as one bit mask, and each test
            // below keeps one bit. For example, a mask of 5 (1+4) gives fingerprint, then face.
            org.ifaa.android.manager.IFAAManager iFAAManager = IFAAFwFactory.getIFAAManager(context);
            if (iFAAManager != null) {
                int supportBIOTypes = iFAAManager.getSupportBIOTypes(context);
                if ((supportBIOTypes & IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT.getValue()) != 0) {
                    list.add(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
                }
                if ((supportBIOTypes & IFAAAuthTypeEnum.AUTHTYPE_IRIS.getValue()) != 0) {
                    list.add(IFAAAuthTypeEnum.AUTHTYPE_IRIS);
                }
                if ((supportBIOTypes & IFAAAuthTypeEnum.AUTHTYPE_FACE.getValue()) != 0) {
                    list.add(IFAAAuthTypeEnum.AUTHTYPE_FACE);
                }
                if ((supportBIOTypes & IFAAAuthTypeEnum.AUTHTYPE_HARDWARE_IC.getValue()) != 0) {
                    list.add(IFAAAuthTypeEnum.AUTHTYPE_HARDWARE_IC);
                }

                if ((supportBIOTypes & IFAAAuthTypeEnum.AUTHTYPE_IN_SCREEN_FINGERPRINT.getValue()) != 0) {
                    list.add(IFAAAuthTypeEnum.AUTHTYPE_IN_SCREEN_FINGERPRINT);
                }
            }
        } catch (Exception e) {
            // A failure here is only logged. The list keeps what was added so far, and the
            // fingerprint check below still runs.
            MyLog.error(e.getMessage());
        }

        // This is a fallback for Android 6.0 and later when the mask did not include fingerprint.
        // Fingerprint is appended only if the permission is granted, fingerprint hardware is
        // detected and the SDK supports code 0x1 (fingerprint's value), so it never appears twice.
        if (!list.contains(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (IfaaCommonUtils.checkPermission(context, "android.permission.USE_FINGERPRINT")) {
                FingerprintManager fm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fm != null && fm.isHardwareDetected() && AuthenticatorManager.isSupportIFAA(context, 0x1)) {
                    list.add(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
                }
            } else {
                MyLog.warn("Must have android.permission.USE_FINGERPRINT permission.");
            }
        }

        return list;
    }

    /**
     * Replaces the shared static handler, so earlier instances also switch to this base info.
     */
    public IFAAManager(IFAABaseInfo ifaaBaseInfo) {
        this.ifaaBaseInfo = ifaaBaseInfo;
        IFAAManager.flowHandler = new IfaaFlowHandler(ifaaBaseInfo);
    }

    /**
     * APP 取消 IFAA指令的方法
     *
     * @param context
     * @param authType
     */
    public static void ifaaCancel(Context context, IFAAAuthTypeEnum authType) {
        // A new authenticator is created for each call and cancel is called on it; no flow handler
        // state is touched.
        IAuthenticator authenticator = AuthenticatorManager.create(context.getApplicationContext(), authType.getValue(),
                IfaaCommonUtils.getPackageName(context));
        if (authenticator == null) {
            return;
        }
        authenticator.cancel();
    }

    /**
     * 根据指定生物识别类型判断是否支持IFAA功能
     *
     * @param context  context
     * @param authType 生物识别类型
     * @return 返回判断结果
     */
    public static boolean isSupportIFAA(Context context, IFAAAuthTypeEnum authType) {
        if (context == null) {
            MyLog.error("参数错误，context == null");
            return false;
        }
        return AuthenticatorManager.isSupportIFAA(context, authType.getValue());
    }

    /**
     * 判断系统是否已存在录入的指纹
     *
     * @return boolean 存在返回true，否则返回false
     */
    public static boolean hasEnrolled(Context context) {
        // Checks fingerprint only; the overload below checks any kind. Also returns false when the
        // factory returns no authenticator.
        IAuthenticator authenticator = AuthenticatorManager.create(context, IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT.getValue(), IfaaCommonUtils.getPackageName(context));
        if (authenticator == null) {
            return false;
        }
        return authenticator.hasEnrolled();

    }

    /**
     * 判断系统是否已存在录入的生物识别信息
     *
     * @param context  context
     * @param authType 生物识别类型
     * @return boolean 录入的生物识别信息
     */
    public static boolean hasEnrolled(Context context, IFAAAuthTypeEnum authType) {
        IAuthenticator authenticator = AuthenticatorManager.create(context, authType.getValue(), IfaaCommonUtils.getPackageName(context));
        if (authenticator == null) {
            return false;
        }
        return authenticator.hasEnrolled();
    }


    /**
     * 获取本地指纹集ID的方法
     *
     * @param ctx ctx
     * @return String 本地指纹集ID
     * 本接口仅仅是使用了反射，API稳定性不好保证，仅供参考
     */
    @SuppressWarnings("unchecked")
    public static String getLocalFpSetId(Context ctx) {
        // "0" is returned both when nothing is enrolled and when the reflective call fails,
        // because authenticatorId stays 0.
        if (!hasEnrolled(ctx)) {
            MyLog.error("系统没有录入指纹！！");
            return "0";
        } else {
            FingerprintManager fm = ctx.getSystemService(FingerprintManager.class);

            Class c = fm.getClass();
            long authenticatorId = 0;
            try {
                // The method is looked up by name at run time with getDeclaredMethod on the
                // manager's class, so any lookup or invoke failure ends in the catch below.
                authenticatorId = (long) c.getDeclaredMethod("getAuthenticatorId").invoke(fm);
            } catch (Exception e) {
                MyLog.error("getLocalFpSetId error: " + e.getMessage());
            }

            return String.valueOf(authenticatorId);
        }
    }

    /**
     * 认证次数
     *
     * @return int 返回客户端设置的认证次数
     */
    public static int getAuthNumber() {
        return authNumber;
    }

    /**
     * 非强制传入此值，默认是3，必须大于0 小于6
     *
     * @param authNum int n>0 && n<6
     */
    public static void setAuthNumber(int authNum) {
        // Both bounds are exclusive: values 1 to 5 are stored, while 0 or 6 only log an error and
        // keep the previous value.
        if ((authNum > 0) && (authNum < 6)) {
            authNumber = authNum;
        } else {
            MyLog.error("设置认证次数必须大于0小于6");
        }
    }

    /**
     * 静默初始化IFAA
     *
     * @param context
     */
    public static void IFAAInit(Context context) {
        MyLog.init(context);
        MyLog.debug(">>>>>>>静默初始化IFAAInit");
        // isInit becomes true only after aidlInit returns, on whichever thread called this method.
        AuthenticatorManager.aidlInit(context);

        isInit = true;
    }

    /**
     * 简易IFAA认证接口
     *
     * @param baseInfo
     * @param callback
     */
    public static void sAuth(IFAABaseInfo baseInfo, IFAACallback callback) {
        // A null argument reuses the values from the last call; a non-null one is stored for later
        // repeats.
        if (baseInfo == null) {
            baseInfo = lastBaseInfo;
        } else {
            lastBaseInfo = baseInfo;
        }
        final boolean isUseRetry;
        IFAACallback resultCallback = null;
        // Only a call with a fresh callback may retry. The retry itself passes null, so it cannot
        // start another retry.
        if (callback == null) {
            isUseRetry = false;
            resultCallback = lastCallback;
        } else {
            isUseRetry = true;
            resultCallback = lastCallback = callback;
        }

        isSimpleIFAA = true;

        MyLog.lastAuthLogInit();
        // Each run replaces the shared handler, which affects later ifaaAuth calls on any
        // IFAAManager instance.
        flowHandler = new IfaaFlowHandler(baseInfo);
        flowHandler.setProcess(Common.IFAAProcess.IFAA_SIMPLE);
        IFAAResult checkRegResult = flowHandler.checkRegistration();
        String code = checkRegResult.getCode();
        String msg = checkRegResult.getMsg();

        // Any code other than "0" goes straight to the callback. With "0", msg holds the request
        // text to send.
        if (!code.equals("0")) {
            resultCallback.onResult(checkRegResult);
        } else {
            MyLog.debug(">>>>ifaa请求报文:" + msg);
            HttpClient okhttpTools = new HttpClient(Common.IFAAProcess.IFAA_SIMPLE);
            // base64编码
            String ifaaMsgBase64Str = Base64.encodeToString(msg.getBytes(), Base64.DEFAULT);
            FormBody body = new FormBody.Builder().add("ifaaMsg", ifaaMsgBase64Str).build();
            String result = okhttpTools.postFormAction(body, HttpClient.AliPostAction.SIMPLE_IFAA_INIT);
            MyLog.debug(">>>>ifaa请求响应:" + result);
            // A null response is reported as code 20 with a network-failure message, and no retry
            // happens.
            if (result == null) {
                resultCallback.onResult(new IFAAResult("20", "网络请求失败"));
            } else {
                IfaaSharedPreferences sp = new IfaaSharedPreferences(baseInfo);
                // The stored flag is read before and after the flow, so comparing the two shows
                // whether the environment switched during this run.
                final boolean lastRunningIntee = sp.getIfaa().equals("FLAG_TEE_UNAVAILABLE");
                flowHandler.handleResponse(result, new IFAACallback() {
                    @Override
                    public void onStatus(AuthStatusCode status) {
                        MyLog.info("执行回调 : " + status.name());
                        // Forwards to lastCallback, which is the callback from the last call that
                        // supplied one.
                        lastCallback.onStatus(status);
                    }

                    @Override
                    public void onResult(IFAAResult result) {
                        final boolean nextRunningIntee = sp.getIfaa().equals("FLAG_TEE_UNAVAILABLE");
                        MyLog.info(lastRunningIntee + " -> nextRunningIntee : " + nextRunningIntee);

                        // 上一次运行的环境如果是非TEE，但是这次运行就是TEE了，清理token以重试切换
                        if (lastRunningIntee && !nextRunningIntee && isUseRetry) {
                            MyLog.info("切换环境：" + sp.getIfaaToken());
                            sp.saveIfaaToken(null);
                            sAuth(lastBaseInfo, null);
                        } else {
                            lastCallback.onResult(result);
                        }
                    }
                });
            }
        }
    }

    /**
     * Convenience form that builds a new base info with the given kind and default dialog titles.
     * sAuth then stores it as the last base info.
     */
    public static void sAuth(Context context,
                             IFAAAuthTypeEnum authType,
                             String reasonTitle,
                             String fallbackTitle,
                             IFAACallback callback) {
        IFAABaseInfo baseInfo = new IFAABaseInfo(context);
        baseInfo.setAuthType(authType);
        baseInfo.usingDefaultAuthUI(reasonTitle, fallbackTitle);
        sAuth(baseInfo, callback);
    }

    /**
     * 初始化认证流程
     *
     * @return IFAAResult 初始化结果
     */
    public IFAAResult ifaaAuthInit() {
        // Uses the static handler last set by a constructor or sAuth, which is not necessarily one
        // built from this instance's base info.
        flowHandler.setProcess(Common.IFAAProcess.IFAA_MNO_SDK);
        return flowHandler.checkRegistration();
    }

    /**
     * 认证流程方法
     *
     * @param message 后台返回消息字符串
     * @param callback IFAA事件监听
     */
    public void ifaaAuth(String message, IFAACallback callback) {
        // The same handler rule applies as in ifaaAuthInit. message is the server reply handed to
        // the flow, which reports through callback.
        flowHandler.setProcess(Common.IFAAProcess.IFAA_MNO_SDK);
        // 开始认证
        flowHandler.handleResponse(message, callback);
    }

    public static String getVersion() {
        return "[1.4.8.release] [release]";
    }

}
