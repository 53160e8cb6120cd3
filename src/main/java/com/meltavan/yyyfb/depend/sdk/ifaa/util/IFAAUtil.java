/*
 * Runs an IFAA fingerprint authentication on a worker thread and reports status and outcome to a
 * listener on the thread that started it. getInstance lazily creates one shared instance, and the
 * static isSupportFingerPrint checks whether the device lists fingerprint among its supported
 * biometric types. auth fills an IFAABaseInfo with fixed values, passes it to IFAAManager.sAuth,
 * and re-posts every callback through a Handler. Result codes become user-facing messages, and
 * codes "0" and "23" count as success.
 */
package com.meltavan.yyyfb.depend.sdk.ifaa.util;

import android.content.Context;
import android.os.Handler;

import com.valmeza.ifaa.AuthStatusCode;
import com.valmeza.ifaa.IFAAAuthTypeEnum;
import com.valmeza.ifaa.IFAABaseInfo;
import com.valmeza.ifaa.IFAAManager;
import com.valmeza.ifaa.bean.IFAAResult;
import com.valmeza.ifaa.biz.IFAACallback;

public class IFAAUtil {

    private volatile static IFAAUtil mInstance = null;

    private IFAAUtil(){}

    public static IFAAUtil getInstance(){
        if (mInstance == null) {
            synchronized (IFAAUtil.class){
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (mInstance == null) {
                    mInstance = new IFAAUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否支持指纹
     */
    public static boolean isSupportFingerPrint(Context context) {
        return IFAAManager.getSupportBIOTypes(context).contains(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
    }

    public void auth(final Context context, final IfaaAuthListener listener) {
        // new Handler() binds to the calling thread's Looper. auth must therefore be called from a
        // thread that has one, such as the main thread, or this constructor throws.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IFAABaseInfo baseInfo = new IFAABaseInfo(context);
                baseInfo.setUserID("depend");
                // The transaction ID is the current time in milliseconds as a decimal string, so
                // two calls in the same millisecond share it.
                baseInfo.setTransactionID(System.currentTimeMillis() + "");
                baseInfo.setTransactionPayload("depend");
                baseInfo.setAuthType(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
                baseInfo.setRequestId("depend");
                baseInfo.setShowPowerByIfaaTv(false);
                // Uses the SDK's default prompt UI with the given title text.
                baseInfo.usingDefaultAuthUI("可信认证",null);
                IFAAManager.sAuth(baseInfo, new IFAACallback() {

                    @Override
                    public void onStatus(final AuthStatusCode authStatusCode) {
                        // Posting through the handler runs the listener call on the thread that
                        // called auth, whatever thread the SDK uses for this callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onStatus(authStatusCode);
                            }
                        });
                    }

                    @Override
                    public void onResult(IFAAResult ifaaResult) {
                        final String code = ifaaResult.getCode();
                        String msg = ifaaResult.getMsg();
                        final String resultMsg;
                        switch (code) {
                            case "0":
                            case "23":
                                resultMsg = "认证完成";
                                break;
                            case "1":
                                resultMsg = "终端不支持 IFAA : " + msg;
                                break;
                            case "4":
                                resultMsg = "未录入指纹 : " + msg;
                                // Besides setting the message, code "4" opens the system
                                // fingerprint enrollment screen before the failure is reported.
                                IFAAManager.startSystemEnrollManger(context, IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
                                break;
                            case "8":
                                resultMsg = "客户端错误 : " + msg;
                                break;
                            case "11":
                                resultMsg = "不支持多指位，请使用注册时候的指纹做认证";
                                break;
                            case "12":
                                resultMsg = "用户已取消认证操作";
                                break;
                            case "13":
                                resultMsg = "认证超时";
                                break;
                            case "14":
                                resultMsg = "认证失败";
                                break;
                            case "15":
                                resultMsg = "多次认证，指纹已被锁定";
                                break;
                            case "17":
                            case "18":
                                resultMsg = "系统异常";
                                break;
                            case "19":
                                resultMsg = "当前设备未获取相机权限";
                                break;
                            default:
                                // For unlisted codes the message includes both values, so msg "x"
                                // with code "99" ends in 失败原因：x(99).
                                resultMsg = String.format("指纹认证失败，请重试或切换至其他登录方式，失败原因：%s(%s)", msg, code);
                        }
                        // Only "0" and "23" reach onFinish, with 认证完成. Every other code, including
                        // the specific failures above, goes to onFail with the raw code.
                        if ("23".equals(code) || "0".equals(code)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFinish(resultMsg);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFail(code, resultMsg);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The listener methods that auth calls all run on the thread that called auth.
     */
    public interface IfaaAuthListener{
        void onLoad();

        void onStatus(AuthStatusCode status);

        void onFinish(String msg);

        void onFail(String code, String msg);
    }

}
