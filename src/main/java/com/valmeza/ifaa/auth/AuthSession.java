/*
 * Runs one IFAA biometric authentication round in two stages. prepareAuth checks device support,
 * enrolment, camera permission for face, a stored registration token and a device id, then returns
 * an AUTH_INIT request JSON for the caller to send to its server. handleServerResponse decodes the
 * server's Base64 challenge, saves it and hands it to the authenticator with this object as
 * callback. onStatus and onResult then map authenticator codes to AuthStatusCode values, forward
 * them to the IFAACallback and can refresh the default fingerprint or face screen. On success
 * onResult builds an AUTH request that carries the authenticator's response data and the token
 * that prepareAuth read.
 */
package com.valmeza.ifaa.auth;

import android.os.Build;
import android.util.Base64;

import com.valmeza.core.permission.PermissionUtil;
import com.valmeza.core.utils.MyLog;
import com.valmeza.core.utils.StringUtil;
import com.valmeza.ifaa.AuthStatusCode;
import com.valmeza.ifaa.IFAAAuthTypeEnum;
import com.valmeza.ifaa.IFAABaseInfo;
import com.valmeza.ifaa.IFAAManager;
import com.valmeza.ifaa.activity.FaceAuthActivity;
import com.valmeza.ifaa.activity.FingerPrintAuthActivity;
import com.valmeza.ifaa.bean.IFAARequest;
import com.valmeza.ifaa.bean.IFAAResponse;
import com.valmeza.ifaa.bean.IFAAResult;
import com.valmeza.ifaa.biz.IFAACallback;
import com.valmeza.ifaa.constants.Common;
import com.valmeza.ifaa.utils.IfaaSharedPreferences;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.message.AuthenticatorMessage;
import com.zenletra.sdk.auth.message.AuthenticatorResponse;

/**
 * 认证流程处理类。
 */
public class AuthSession implements AuthenticatorCallback {
    /**
     * Stays null, like preferences, when the constructor receives a null argument, because it
     * returns before assigning anything.
     */
    private IFAABaseInfo baseInfo = null;
    private IfaaSharedPreferences preferences = null;
    /**
     * Read from preferences in prepareAuth and sent in both the AUTH_INIT and AUTH requests;
     * onResult also returns it as the message of code "11".
     */
    private String token = null;
    /**
     * Chooses how onResult encodes the successful AUTH request: AES JSON for IFAA_SIMPLE and
     * IFAA_SMS, Base64 of plain JSON for IFAA_MNO_SDK.
     */
    private Common.IFAAProcess process;
    /**
     * Set only by handleServerResponse; onStatus and onResult call it without a null check, so
     * that call must come first, while notifyAuthComplete checks for null.
     */
    private IFAACallback callback = null;
    /**
     * 保存ifaa认证请求消息，用作重新发起认证
     */
    private String authMessage;
    /**
     * 保存ifaa认证响应消息
     */
    private String responseData;

    /**
     * 发生NO_MATCH次数
     */
    private int noMatchCount = 0;

    /**
     * 收到认证结果时是否立即发送完成状态
     */
    private boolean completeOnResult = false;

    /**
     * The preference store is built from the same base info, so token and flags are read and
     * written per that configuration.
     */
    public AuthSession(IFAABaseInfo baseInfo) {
        if (StringUtil.isNull(baseInfo)) {
            MyLog.error("传入参数错误, ifaaBaseInfo == null");
            return;
        }
        this.baseInfo = baseInfo;
        this.preferences = new IfaaSharedPreferences(baseInfo);
    }

    public void setProcess(Common.IFAAProcess process) {
        this.process = process;
    }

    /**
     * When true, onResult sends RESULT_COMPLETED before handling the result, and the failure and
     * success paths send it again afterwards.
     */
    public void setCompleteOnResult(boolean completeOnResult) {
        this.completeOnResult = completeOnResult;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, returning "1" unsupported, "4"
     * nothing enrolled, "19" missing camera permission for face, "5" no token, or "17" no device
     * id; "0" carries the request JSON as its message. The token field is filled here for later
     * use by onResult.
     */
    public IFAAResult prepareAuth() {

        MyLog.debug("开始检查是否支持IFAA");
        if (!baseInfo.getAuthenticator().isSupported()) {
            MyLog.error("当前系统不支持IFAA");
            return new IFAAResult("1", "当前系统不支持IFAA");
        }

        MyLog.debug("开始检查当前系统是否有录入指纹/人脸");
        if (!baseInfo.getAuthenticator().hasEnrolled()) {
            MyLog.error("此设备没有录入指纹/人脸，请录入指纹/人脸后继续，可引导用户跳转到指纹/人脸录入界面");
            return new IFAAResult("4", "此设备没有录入指纹/人脸，请录入指纹/人脸后继续，可引导用户跳转到指纹/人脸录入界面");
        }

        if (IFAAAuthTypeEnum.AUTHTYPE_FACE == baseInfo.getAuthType()) {
            MyLog.debug("当前认证类型为人脸，检查该应用是否有相机权限");
            if (!PermissionUtil.checkPermission(baseInfo.getContext().getApplicationContext(), "android.permission.CAMERA")) {
                return new IFAAResult("19", "尚未获得 android.permission.CAMERA 权限");
            }
        }

        /*检查IFAA是否注册过*/
        token = this.preferences.getIfaaToken();
        if (StringUtil.isBlank(token)) {
            MyLog.error("本地为未注册状态");
            return new IFAAResult("5", "本地为未注册状态");
        }

        // The device id is read here only to reject a blank value; the request reads it again from
        // the authenticator.
        String deviceId = baseInfo.getAuthenticator().getDeviceId();
        if (StringUtil.isBlank(deviceId)) {
            MyLog.error("TEE 错误:deviceId == null");
            return new IFAAResult("17", "TEE 错误:deviceId == null");
        }
        IFAARequest request = new IFAARequest();
        request.setVer(baseInfo.getRequestVersion());
        request.setAction("AUTH_INIT");
        request.setTransId(baseInfo.getTransactionID());
        request.setTransPayload(baseInfo.getTransactionPayload());
        request.setTransType(baseInfo.getTransactionType());
        request.setUserId(baseInfo.getUserID());
        request.setPackageId("com.valmeza.ifaa");
        request.setPlatform("1");
        request.setDeviceId(baseInfo.getAuthenticator().getDeviceId());
        request.setAuthType(baseInfo.getAuthType().getValue());
        request.setToken(token);
        request.setIfaaVer(baseInfo.getIfaaVersion());

        // The local fingerprint set id is attached only on API level 23 or higher, the level that
        // added the platform fingerprint API.
        if (Build.VERSION.SDK_INT >= 23) {
            request.setBioInfo(IFAAManager.getLocalFpSetId(baseInfo.getContext()));
        }
        // Auth data from AuthenticatorManager is Base64-encoded without line breaks and sent as
        // ifaaMsg.
        String authData = AuthenticatorManager.getAuthData(baseInfo.getContext(), null);
        String completeMessageBase64 = Base64.encodeToString(authData.getBytes(), Base64.NO_WRAP);
        request.setIfaaMsg(completeMessageBase64);

        String ifaaRequestJson = request.toJson();
        MyLog.debug("认证请求 ifaaRequestJson is : \n" + ifaaRequestJson);
        return new IFAAResult("0", ifaaRequestJson);
    }

    /**
     * Every failure below is reported as code "9" through callback.onResult and ends the call, so
     * no authenticator work starts.
     */
    public void handleServerResponse(String serverMsg, IFAACallback callback) {
        this.callback = callback;
        IFAAResult result = null;

        MyLog.debug(" 服务器返回数据 ： " + serverMsg);
        if (StringUtil.isBlank(serverMsg)) {
            MyLog.error("返回数据 serverMsg 为空");
            result = new IFAAResult("9", "返回数据 serverMsg 为空");
            this.callback.onResult(result);
            return;
        }

        IFAAResponse ifaaResponse = IFAAResponse.fromJson(serverMsg);

        if (StringUtil.isNull(ifaaResponse)) {
            MyLog.error("ifaaResponse == null ");
            result = new IFAAResult("9", "ifaaResponse == null ");
            this.callback.onResult(result);
            return;
        }

        MyLog.debug("ifaa.code = " + ifaaResponse.getCode());
        // "0000" marks success; otherwise the msg field is treated as the server's error text and
        // passed on unchanged.
        if (!"0000".equals(ifaaResponse.getCode())) {
            String errorMessage = ifaaResponse.getMsg();
            MyLog.error("服务器错误 ： " + errorMessage);
            result = new IFAAResult("9", errorMessage);
            this.callback.onResult(result);
            return;
        }

        // On success the same msg field holds the Base64 challenge meant for the authenticator.
        String ifaaMessageBase64 = ifaaResponse.getMsg();
        MyLog.debug("ifaaMessageBase64 = " + ifaaMessageBase64);
        if (ifaaMessageBase64 == null) {
            MyLog.error("ifaaMessageBase64 == null ");
            result = new IFAAResult("9", "ifaaMessageBase64 == null ");
            this.callback.onResult(result);
            return;
        }

        // Decoded bytes become a string in the platform default charset; an empty result is
        // rejected like a missing one.
        String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.NO_WRAP));
        MyLog.debug("ifaaMessage : " + ifaaMessage);
        if ("".equals(ifaaMessage)) {
            MyLog.error("ifaaMessage == null ");
            result = new IFAAResult("9", "ifaaMessage == null ");
            this.callback.onResult(result);
            return;
        }

        // Kept so resumeAuth can resend the same challenge without another server round trip.
        authMessage = ifaaMessage;
        AuthenticatorMessage message = new AuthenticatorMessage(3, 2);
        message.setData(ifaaMessage);
        message.setUserId(baseInfo.getUserID());
        message.setTransType(baseInfo.getTransactionType());
        baseInfo.getAuthenticator().process(message, this);
        // The no-match counter restarts for each new challenge; resumeAuth does not reset it.
        noMatchCount = 0;
    }

    /**
     * Maps authenticator status 1, 2, 103, 100 and 113 to waiting, inputting, no match (also
     * counted), success and timeout. Any other status is logged and dropped, reaching neither the
     * callback nor the screen. The default UI opens the fingerprint screen for fingerprint auth
     * and the face screen for every other type.
     */
    @Override
    public void onStatus(int status) {
        MyLog.debug("认证 status : " + status);
        AuthStatusCode code;
        if (status == 1) {
            code = AuthStatusCode.STATUS_WAITING_FOR_INPUT;
        } else if (status == 2) {
            code = AuthStatusCode.STATUS_INPUTTING;
        } else if (status == 103) {
            code = AuthStatusCode.STATUS_NO_MATCH;
            noMatchCount++;
        } else if (status == 100) {
            code = AuthStatusCode.RESULT_SUCCESS;
        } else if (status == 113) {
            code = AuthStatusCode.RESULT_TIMEOUT;
        } else {
            MyLog.error("未知状态码 ： " + status);
            return;
        }

        callback.onStatus(code);
        if (baseInfo.getUsingDefaultAuthUI()) {
            if (IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT == baseInfo.getAuthType()) {
                FingerPrintAuthActivity.openActivity(baseInfo, code, false);
            } else {
                FaceAuthActivity.openActivity(false, null, AuthSession.this, baseInfo, code, callback);
            }
        }
    }

    /**
     * The result code maps to an IFAAResult code: 100 gives "0", 103 "14", 102 "12" or "16", 129
     * "15", 113 "13", and 405 and unknown results keep the default "17" unless a specific error
     * message sets "18". Each failure branch also sends its own AuthStatusCode before the common
     * completion step.
     */
    @Override
    public void onResult(AuthenticatorResponse response) {
        MyLog.debug("认证 AUTH Result : " + response.getResult());

        String errorMessage = null;

        if (completeOnResult) {
            notifyAuthComplete();
        }

        IFAAResult result = null;
        String code = "17";

        if (response.getResult() == 100) {
            MyLog.info("认证成功！！！");
            code = "0";
        } else if (response.getResult() == 103) {
            AuthStatusCode authStatusCode = AuthStatusCode.RESULT_FAIL;
            callback.onStatus(authStatusCode);
            if (baseInfo.getUsingDefaultAuthUI()) {
                if (baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    FingerPrintAuthActivity.openActivity(baseInfo, authStatusCode, false);
                } else {
                    FaceAuthActivity.openActivity(false, null, AuthSession.this, baseInfo, authStatusCode, callback);
                }
            }
            code = "14";
            errorMessage = "系统验证失败";
        } else if (response.getResult() == 102) {
            AuthStatusCode authStatusCode = AuthStatusCode.RESULT_CANCELED;
            // Example: result 102 with the default UI, fingerprint type and the fingerprint screen
            // open becomes RESULT_FALLBACK with code "16" and clears the screen's open flag; any
            // other case is a plain cancel with "12".
            if (baseInfo.getUsingDefaultAuthUI() && IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT == baseInfo.getAuthType() && FingerPrintAuthActivity.isOpenActivity()) {
                authStatusCode = AuthStatusCode.RESULT_FALLBACK;
                FingerPrintAuthActivity.setOpenActivity(false);
                code = "16";
                errorMessage = "本地认证操作已被取消并跳转到其他操作";
            } else {
                code = "12";
                errorMessage = "本地认证操作已被取消";
            }
            callback.onStatus(authStatusCode);
        } else if (response.getResult() == 129) {
            AuthStatusCode authStatusCode = AuthStatusCode.RESULT_SYSTEMBLOCK;
            callback.onStatus(authStatusCode);
            // The message is picked by auth type here, so it is also set when the default UI is
            // off; the UI branch below assigns the same strings.
            errorMessage = IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT == baseInfo.getAuthType() ? "连续多次校验失败，指纹校验被暂时锁定" : "连续多次校验失败，人脸校验被暂时锁定";
            if (baseInfo.getUsingDefaultAuthUI()) {

                if (IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT == baseInfo.getAuthType()) {
                    FingerPrintAuthActivity.openActivity(baseInfo, authStatusCode, false);
                    errorMessage = "连续多次校验失败，指纹校验被暂时锁定";
                } else {
                    FaceAuthActivity.openActivity(false, null, AuthSession.this, baseInfo, authStatusCode, callback);
                    errorMessage = "连续多次校验失败，人脸校验被暂时锁定";
                }
            }
            code = "15";
        } else if (response.getResult() == 113) {
            AuthStatusCode authStatusCode = AuthStatusCode.RESULT_TIMEOUT;
            callback.onStatus(authStatusCode);
            // A timeout refreshes only the fingerprint screen; the face screen is not updated for
            // it.
            if (baseInfo.getUsingDefaultAuthUI() && IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT == baseInfo.getAuthType()) {
                FingerPrintAuthActivity.openActivity(baseInfo, authStatusCode, false);
            }
            code = "13";
            errorMessage = "认证超时";
        } else if (response.getResult() == 405) {
            MyLog.error("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
            errorMessage = "TEE调用返回空";
        } else {
            // Any unlisted result marks the TEE unavailable and clears the stored token, so the
            // next prepareAuth returns "5" until the user registers again.
            preferences.saveIfaa("FLAG_TEE_UNAVAILABLE");
            // Code "18" is used only for this error text on one specific device brand; the
            // uninitialised case keeps "17".
            if (response.getErrorMessage() != null && response.getErrorMessage().contains("NOT_SUPPORT_ERROR_TYPE") && "Xiaomi".equalsIgnoreCase(Build.BRAND)) {
                errorMessage = "错误 : 手机系统问题, 请升级系统版本";
                code = "18";
            } else if (response.getErrorMessage() != null && response.getErrorMessage().contains("IFAA_ERR_UN_INITIALIZED")) {
                errorMessage = "错误 : 本地尚未注册";
            } else {
                errorMessage = "错误 : TEE 认证失败. 错误信息为 " + response.getErrorMessage();
            }
            preferences.saveIfaaToken(null);
        }

        // On failure completion is sent first, then a result is built only for fingerprint auth;
        // for other types result stays null and callback.onResult is not called. Result 407
        // returns "11" with the token read earlier, although the else branch has just cleared the
        // stored copy.
        if (response.getResult() != 100) {
            MyLog.error("认证失败 " + response.getResult() + " ：" + errorMessage);
            notifyAuthComplete();
            if (IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT == baseInfo.getAuthType()) {
                if (response.getResult() == 407) {
                    result = new IFAAResult("11", token);
                } else {
                    result = new IFAAResult(code, errorMessage);
                }
            }
        } else {
            //认证成功后
            IFAARequest request = new IFAARequest();
            // Mirrors the AUTH_INIT request from prepareAuth, but with action AUTH and the
            // authenticator's response data as ifaaMsg.
            request.setVer(baseInfo.getRequestVersion());
            request.setAction("AUTH");
            request.setTransId(baseInfo.getTransactionID());
            request.setTransPayload(baseInfo.getTransactionPayload());
            request.setTransType(baseInfo.getTransactionType());
            request.setUserId(baseInfo.getUserID());
            request.setPackageId("com.valmeza.ifaa");
            request.setPlatform("1");
            request.setDeviceId(baseInfo.getAuthenticator().getDeviceId());
            request.setAuthType(baseInfo.getAuthType().getValue());
            request.setToken(token);
            if (Build.VERSION.SDK_INT >= 23) {
                request.setBioInfo(IFAAManager.getLocalFpSetId(baseInfo.getContext()));
            }
            request.setIfaaVer(baseInfo.getIfaaVersion());
            this.responseData = response.getData();
            MyLog.info("responseData = " + responseData);
            String completeMessageBase64 = Base64.encodeToString(responseData.getBytes(), Base64.NO_WRAP);
            request.setIfaaMsg(completeMessageBase64);
            String ifaaRequestJson = null;
            // The MNO SDK path Base64-encodes the whole JSON with DEFAULT flags, which can insert
            // line breaks, unlike the NO_WRAP encoding used for ifaaMsg.
            if (process == Common.IFAAProcess.IFAA_SIMPLE || process == Common.IFAAProcess.IFAA_SMS) {
                ifaaRequestJson = request.toJsonAes();
                result = new IFAAResult(code, ifaaRequestJson);
            } else if (process == Common.IFAAProcess.IFAA_MNO_SDK) {
                ifaaRequestJson = request.toJson();
                result = new IFAAResult(code, Base64.encodeToString(ifaaRequestJson.getBytes(), Base64.DEFAULT));
            }
            MyLog.info("认证响应 ifaaRequestJson is : \n" + ifaaRequestJson);
            // Completion status goes out before callback.onResult delivers the request, so
            // listeners see RESULT_COMPLETED first.
            notifyAuthComplete();
        }

        if (result != null) {
            callback.onResult(result);
        }
    }

    /**
     * Public so callers can close the UI themselves; the null check lets it run before any
     * callback was set, but the screen is still refreshed.
     */
    public void notifyAuthComplete() {
        MyLog.debug("sendAuthStatusCodeComplete");
        AuthStatusCode authStatusCode = AuthStatusCode.RESULT_COMPLETED;
        if (callback != null) {
            callback.onStatus(authStatusCode);
        }
        if (baseInfo.getUsingDefaultAuthUI()) {
            if (IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT == baseInfo.getAuthType()) {
                FingerPrintAuthActivity.openActivity(baseInfo, authStatusCode, false);
            } else {
                FaceAuthActivity.openActivity(false, null, AuthSession.this, baseInfo, authStatusCode, callback);
            }
        }
    }

    /**
     * 使用保存的认证请求消息重新发起认证
     */
    public void resumeAuth(){
        // Rebuilds the same message as handleServerResponse from the saved challenge; authMessage
        // stays null if no challenge was received, and the existing callback is reused.
        AuthenticatorMessage message = new AuthenticatorMessage(3, 2);
        message.setData(authMessage);
        message.setUserId(baseInfo.getUserID());
        message.setTransType(baseInfo.getTransactionType());
        baseInfo.getAuthenticator().process(message, this);
    }
}
