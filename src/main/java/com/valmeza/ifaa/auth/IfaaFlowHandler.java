/*
 * Drives the client side of an IFAA biometric registration and authentication exchange.
 * checkRegistration checks device support, enrollment and camera permission, then asks the
 * registration manager for a status code and turns it into the next request: auth preparation or a
 * registration init. handleResponse takes the server's reply, applies any sync and deregistration
 * parts, and dispatches by action to the auth session or the register processor, which report
 * through the caller's IFAACallback. The process given to setProcess decides whether messages are
 * Base64-wrapped in both directions.
 */
package com.valmeza.ifaa.auth;

import android.util.Base64;

import com.valmeza.core.utils.MyLog;
import com.valmeza.ifaa.AuthStatusCode;
import com.valmeza.ifaa.IFAAAuthTypeEnum;
import com.valmeza.ifaa.IFAABaseInfo;
import com.valmeza.ifaa.IFAAManager;
import com.valmeza.ifaa.bean.IFAAResponse;
import com.valmeza.ifaa.bean.IFAAResult;
import com.valmeza.ifaa.biz.IFAACallback;
import com.valmeza.ifaa.constants.Common;
import com.valmeza.ifaa.utils.HttpClient;
import com.valmeza.ifaa.utils.IfaaCommonUtils;
import com.valmeza.ifaa.utils.IfaaSharedPreferences;
import com.zenletra.sdk.util.StringUtils;

import java.util.List;

import okhttp3.FormBody;

public class IfaaFlowHandler {

    private IFAABaseInfo baseInfo;
    RegisterProcessor regHelper;
    AuthSession       authHelper;
    RegistrationManager syncHelper;
    /**
     * Stays null until setProcess is called; in that case neither IFAA_MNO_SDK branch applies and
     * messages pass through unencoded.
     */
    private Common.IFAAProcess process = null;
    /**
     * Holds the IFAA token. It is cleared when a status of 10 starts a fresh registration and
     * stored when an AUTH_INIT reply arrives.
     */
    private IfaaSharedPreferences prefs = null;

    public IfaaFlowHandler(IFAABaseInfo baseInfo) {
        this.baseInfo = baseInfo;
        regHelper = new RegisterProcessor(baseInfo);
        authHelper = new AuthSession(baseInfo);
        syncHelper = new RegistrationManager(baseInfo);
        prefs = new IfaaSharedPreferences(baseInfo);
    }

    /**
     * Only the registration and auth helpers receive the process; the registration manager does
     * not. Call it before checkRegistration or handleResponse so that the Base64 handling matches.
     */
    public void setProcess(Common.IFAAProcess process) {
        this.process = process;
        regHelper.setProcess(process);
        authHelper.setProcess(process);
    }

    /**
     * The result code tells the caller what to do next: 1 for an unsupported device or type, 4
     * when nothing is enrolled, 19 when camera permission is missing, and otherwise the code and
     * message from the status check or the helper it leads to.
     */
    public IFAAResult checkRegistration() {
        IFAAResult result = new IFAAResult();
        List<IFAAAuthTypeEnum> typeList = IFAAManager.getSupportBIOTypes(baseInfo.getContext());
        if (typeList == null || typeList.size() == 0) {
            result.init("1", "此设备不支持IFAA");
        } else {
            IFAAAuthTypeEnum authType = baseInfo.getAuthType();
            if (!typeList.contains(authType)) {
                result.init("1", "此设备不支持此认证类型：" + authType);
            } else {
                boolean enrolled = baseInfo.getAuthenticator().hasEnrolled();
                if (!enrolled) {
                    String msg = null;
                    // For an auth type other than fingerprint or face, the message stays null
                    // while the code is still 4.
                    if (baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                        msg = "此设备没有录入指纹，请录入指纹后继续，可引导用户跳转到指纹录入界面";
                    } else if (baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                        msg = "此设备没有录入人脸，请录入人脸后继续，可引导用户跳转到人脸录入界面";
                    }
                    result.init("4", msg);
                } else if (IFAAAuthTypeEnum.AUTHTYPE_FACE == baseInfo.getAuthType()
                        && !IfaaCommonUtils.checkPermission(baseInfo.getContext().getApplicationContext(), "android.permission.CAMERA")) {
                    result.init("19", "尚未获得 android.permission.CAMERA 权限");
                } else {
                    result = syncHelper.checkStatus();
                    String code = result.getCode();
                    // Codes are compared ignoring case. Any status other than 0, 5, 6 or 10 is
                    // returned unchanged from checkStatus.
                    if ("0".compareToIgnoreCase(code) == 0) {
                        // 认证已经准备好
                    } else if ("6".compareToIgnoreCase(code) == 0) {
                        // 认证没有准备好
                        result = authHelper.prepareAuth();
                    } else if ("5".compareToIgnoreCase(code) == 0) {
                        // 需要注册
                        result = regHelper.initRegistration();
                    }  else if ("10".compareToIgnoreCase(code) == 0) { // 需要注销历史注册，重新开始注册
                        // The saved token is dropped first. The REG_INIT_EXT request built next is
                        // later routed by handleResponse along the same path as REG_INIT.
                        prefs.saveIfaaToken(null);
                        result = regHelper.buildRequest("REG_INIT_EXT");
                    }
                }
            }
        }

        if (process == Common.IFAAProcess.IFAA_MNO_SDK) {
            String msg = result.getMsg();
            MyLog.debug(">>>ifaaReg：" + msg);
            // Only a successful result that has a message is encoded; error messages stay plain
            // text. For example, "abc" becomes "YWJj" plus a trailing newline, because
            // Base64.DEFAULT ends its output with a line break.
            if (result.getCode().equals("0") && msg != null) {
                result.setMsg(Base64.encodeToString(msg.getBytes(), Base64.DEFAULT));
            }
        }
        return result;
    }



    public void handleResponse(String ifaaMsg, IFAACallback callback) {
        // Starts as success so that, once an action is dispatched, the final check stays silent
        // and the helper's own callback carries the outcome.
        IFAAResult result = new IFAAResult("0", "执行成功");
        if (process == Common.IFAAProcess.IFAA_MNO_SDK) {
            if (IfaaCommonUtils.isBlank(ifaaMsg)) {
                result.init("9", "ifaaMsg为空");
                callback.onResult(result);
                return;
            }
            try {
                // The decoded bytes are turned into a string with the platform default charset.
                // Malformed Base64 makes decode throw, which is reported here as code 9.
                ifaaMsg = new String(Base64.decode(ifaaMsg, Base64.DEFAULT));
            } catch (Exception e) {
                result.init("9", "ifaaMsg解Base64失败");
                callback.onResult(result);
                return;
            }
        }

        IFAAResponse response = IFAAResponse.fromJson(ifaaMsg);
        if (response == null) {
            MyLog.error(">>>ifaaRsp：" + ifaaMsg);
            result.init("9", "ifaaResponse序列化失败");
            callback.onResult(result);
            return;
        }
        String action = response.getAction();
        if (IfaaCommonUtils.isBlank(action)) {
            result.init("9", "action字段为空");
            callback.onResult(result);
            return;
        }
        String token = response.getToken();
        // Any sync response is applied before the action dispatch. A failed sync result is
        // reported once and ends the handling before any action is dispatched.
        if (!IfaaCommonUtils.isBlank(response.getSyncResponse())) {
            result = syncHelper.handleSyncResponse(response.getSyncResponse(), token);
        }
        String unRegMsg = response.getUnRegMsg();
        // Deregistration runs even when the sync result failed, because the failure check comes
        // after it.
        if (!IfaaCommonUtils.isBlank(unRegMsg)) {
            // 完成注销指定指纹
            regHelper.deregister(unRegMsg);
        }
        if (result != null && result.getCode().compareToIgnoreCase("0") != 0) {
            callback.onResult(result);
            return;
        }

        switch (action) {
            case "AUTH_INIT":
                // The token from this response is saved only for AUTH_INIT, not for registration
                // replies.
                prefs.saveIfaaToken(token);
                authHelper.setCompleteOnResult(true);
                authHelper.handleServerResponse(ifaaMsg, callback);
                break;

            case "REG_INIT":
            case "REG_INIT_EXT":
                regHelper.setCompleteOnResult(true);
                // The wrapper passes status updates through unchanged and post-processes the final
                // result before handing it on.
                regHelper.handleServerMessage(ifaaMsg, new IFAACallback() {
                    @Override
                    public void onStatus(AuthStatusCode code) {
                        callback.onStatus(code);
                    }

                    @Override
                    public void onResult(IFAAResult result) {
                        String code= result.getCode();
                        String ifaaMsg = result.getMsg();
                        // On local success, the registration message is posted to the gateway as
                        // the form field ifaaMsg. A non-blank reply reaches the caller as code 23
                        // carrying the gateway's body; a blank reply becomes code 9.
                        if ("0".equals(code)) {
                            // Uses IFAA_SIMPLE for the HTTP client whatever process this handler
                            // was given.
                            HttpClient client = new HttpClient(Common.IFAAProcess.IFAA_SIMPLE);
                            FormBody.Builder builder = new FormBody.Builder()
                                    .add("ifaaMsg", ifaaMsg);
                            FormBody body = builder.build();
                            String url = "https://auth-gateway.example/ifaa/sAuth";
                            String stdResp = client.post(body, url);
                            if (StringUtils.isBlank(stdResp)) {
                                result = new IFAAResult("9", "服务端注册失败");
                            } else {
                                result = new IFAAResult("23", stdResp);
                            }
                        } else if ("24".equals(code)) { // 无法获取指纹数据，可能是指纹被删
                            baseInfo.removeAuthenticator(); // 删除本地指纹Key
                            // For code 24, the local key is removed and a fresh sAuth starts with
                            // the same callback. The code-24 result is still passed to
                            // callback.onResult afterwards.
                            IFAAManager.sAuth(baseInfo, callback);  // 重新Auth认证，会重新注册
                        }
                        callback.onResult(result);
                    }
                });
                break;

            default:
                // An unknown action leaves the result non-zero, so the final check below reports
                // it.
                result.init("9", "未知action : " + action);
                break;
        }

        // Reached after every dispatch. For AUTH_INIT and the REG actions, the result is still the
        // earlier code-0 result, so nothing more is reported here.
        if (result != null && result.getCode().compareToIgnoreCase("0") != 0){
            callback.onResult(result);
        }
    }


}
