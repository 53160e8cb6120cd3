/*
 * Runs device-side registration between a server and the device's trusted authenticator.
 * buildRequest checks support, camera permission for face, enrollment and device id, then returns
 * a JSON request. handleServerMessage validates the server reply, Base64-decodes its payload,
 * keeps it in ifaaMessage and passes it to the authenticator with this object as the callback. The
 * authenticator reports progress through onStatus and its outcome through onResult, which maps
 * results to status codes, drives the default UI and, on success, builds the REG request for the
 * server. onStatus and onResult use the callback saved by handleServerMessage, so that call must
 * come first, and setProcess decides how the success payload is encoded.
 */
package com.valmeza.ifaa.auth;

import android.Manifest;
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
import com.valmeza.ifaa.utils.IfaaCommonUtils;
import com.valmeza.ifaa.utils.IfaaSharedPreferences;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.AuthenticatorFactory;
import com.zenletra.sdk.auth.message.AuthenticatorMessage;
import com.zenletra.sdk.auth.message.AuthenticatorResponse;
import com.zenletra.sdk.util.StringUtils;

/**
 * 注册流程的中转步骤
 *
 */
public class RegisterProcessor implements AuthenticatorCallback {
    /**
     * 服务器下发给tee的数据
     */
    private String ifaaMessage;

    /**
     * 处理流程
     * 简版/短信/mno
     */
    private Common.IFAAProcess process = null;

    /**
     * Set to this only when the constructor receives a non-null baseInfo, and passed to the
     * authenticator as the callback in handleServerMessage.
     */
    private RegisterProcessor self = null;
    private IFAABaseInfo baseInfo = null;
    /**
     * Assigned by handleServerMessage; onStatus and onResult call it without a null check, and
     * only sendCompleteStatus checks for null.
     */
    private IFAACallback callback = null;
    /**
     * When true, onResult sends the completion status before looking at the result; on a failed
     * result sendCompleteStatus then runs a second time.
     */
    private boolean completeOnResult = false;

    /**
     * @param baseInfo IFAA基础信息
     */
    public RegisterProcessor(IFAABaseInfo baseInfo) {
        // On null input the constructor returns early and leaves both baseInfo and self null.
        if (StringUtil.isNull(baseInfo)) {
            MyLog.error("传入参数错误, ifaaBaseInfo == null");
            return;
        } else {
            this.baseInfo = baseInfo;
        }
        self = this;
    }

    /**
     * Read only on the success path of onResult: simple and SMS flows get AES-wrapped JSON, the
     * MNO flow gets Base64 JSON, and any other value, including an unset one, delivers no result.
     */
    public void setProcess(Common.IFAAProcess process) {
        this.process = process;
    }

    public void setCompleteOnResult(boolean completeOnResult) {
        this.completeOnResult = completeOnResult;
    }

    /**
     * 生成ifaa请求Json
     */
    public IFAAResult buildRequest(String action) {
        // Checks run in a fixed order and the first failure returns its code: "1" unsupported,
        // "19" camera permission missing (face only), "4" nothing enrolled, "17" blank device id.
        // "0" carries the request JSON. For example, a face request without camera permission
        // returns "19" even if nothing is enrolled, because the permission check comes first.
        IFAAResult result = null;
        MyLog.debug("开始检查是否支持IFAA");
        // 判断ifaa sdk能否使用
        if (!baseInfo.getAuthenticator().isSupported()) {
            MyLog.error("当前系统不支持IFAA");
            result = new IFAAResult("1", "当前系统不支持IFAA");
            return result;
        }
        // 判断是否有摄像头使用的权限
        if (IFAAAuthTypeEnum.AUTHTYPE_FACE == baseInfo.getAuthType()) {
            boolean hasPermission = PermissionUtil.checkPermission(baseInfo.getContext().getApplicationContext(), Manifest.permission.CAMERA);
            if (!hasPermission) {
                result = new IFAAResult("19", "尚未获得 " + Manifest.permission.CAMERA + " 权限");
                return result;
            }
        }
        MyLog.debug("开始检查当前系统是否有录入指纹/人脸");
        // 判断当前系统是否有录入指纹/人脸，至少录入一个指纹或者人脸
        if (!baseInfo.getAuthenticator().hasEnrolled()) {
            MyLog.error("此设备没有录入指纹/人脸，请录入指纹/人脸后继续，可引导用户跳转到指纹/人脸录入界面");
            result = new IFAAResult("4", "此设备没有录入指纹/人脸，请录入指纹/人脸后继续，可引导用户跳转到指纹/人脸录入界面");
            return result;
        }
        String deviceId = baseInfo.getAuthenticator().getDeviceId();
        if (!StringUtil.isBlank(deviceId)) {
            IFAARequest request = new IFAARequest();
            request.setVer(baseInfo.getRequestVersion());
            request.setAction(action);
            request.setTransId(baseInfo.getTransactionID());
            request.setTransPayload(baseInfo.getTransactionPayload());
            request.setTransType(baseInfo.getTransactionType());
            request.setUserId(baseInfo.getUserID());
            request.setPackageId(IfaaCommonUtils.getPackageName(baseInfo.getContext()));
            request.setPlatform("1");
            request.setDeviceId(baseInfo.getAuthenticator().getDeviceId());
            request.setAuthType(baseInfo.getAuthType().getValue());
            request.setIfaaVer(baseInfo.getIfaaVersion());
            // Bio info is attached only on API level 23 and above; on lower levels the field is
            // left unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                request.setBioInfo(IFAAManager.getLocalFpSetId(baseInfo.getContext()));
            }
            // ifaaMsg
            String authData = AuthenticatorManager.getAuthData(baseInfo.getContext(), null);
            MyLog.debug("authData = " + authData);
            request.setIfaaMsg(Base64.encodeToString(authData.getBytes(), Base64.NO_WRAP));
            String ifaaRequestJson = request.toJson();
            MyLog.debug("注册请求 ifaaRequestJson is : \n" + ifaaRequestJson);
            result = new IFAAResult("0", ifaaRequestJson);
        } else {
            MyLog.error("TEE 错误:deviceId == null");
            result = new IFAAResult("17", "TEE 错误:deviceId == null");
        }
        return result;
    }

    /**
     * 获取REG_INIT请求
     */
    public IFAAResult initRegistration() {
        // Builds the initial request with the REG_INIT action; the REG action is used later, in
        // onResult.
        return buildRequest("REG_INIT");
    }

    /**
     * 处理服务器返回数据，校验通过后将数据交给tee进行注册
     */
    public void handleServerMessage(String serverMessage, IFAACallback callback) {
        // The callback is stored before any validation so that the authenticator's later
        // onStatus/onResult calls and sendCompleteStatus can reach it.
        this.callback = callback;
        IFAAResult ifaaResult = null;
        MyLog.debug(" 服务器返回数据 ： " + serverMessage);
        // Each validation failure here reports code "9" through the callback at the end. The path
        // that reaches the authenticator leaves ifaaResult null, so the result arrives later
        // through onResult.
        if (StringUtil.isBlank(serverMessage)) {
            MyLog.error("返回数据 serverMsg 为空");
            ifaaResult = new IFAAResult("9", "返回数据 serverMsg 为空");
        } else {
            IFAAResponse ifaaResponse = IFAAResponse.fromJson(serverMessage);
            if (StringUtil.isNull(ifaaResponse)) {
                MyLog.error("ifaaResponse == null ");
                ifaaResult = new IFAAResult("9", "ifaaResponse == null ");
            } else {
                MyLog.debug("ifaa.code = " + ifaaResponse.getCode());
                // A "2018" code triggers one key resync: only when forceSync is not yet set and
                // the simple IFAA mode is active, it sets the flag, restarts via IFAAManager.sAuth
                // and returns without any callback. A repeat "2018" skips this branch and is
                // reported as a server error "9" because it is not "0000".
                if ("2018".equals(ifaaResponse.getCode())) {
                    MyLog.warn("注册验签失败");
                    if (!RegistrationManager.forceSync && IFAAManager.isSimpleIFAA) {
                        MyLog.warn("重新同步密钥");
                        RegistrationManager.forceSync = true;
                        IFAAManager.sAuth(null, null);
                        return;
                    }
                }
                if (!"0000".equals(ifaaResponse.getCode())) {
                    // 服务器返回错误
                    MyLog.error("服务器错误 ： " + ifaaResponse.getMsg());
                    ifaaResult = new IFAAResult("9", ifaaResponse.getMsg());
                } else {
                    String ifaaMessageBase64 = ifaaResponse.getMsg();
                    MyLog.debug("ifaaMessageBase64 = " + ifaaMessageBase64);
                    if (ifaaMessageBase64 == null) {
                        MyLog.error("ifaaMessageBase64 == null ");
                        ifaaResult = new IFAAResult("9", "ifaaMessageBase64 == null ");
                    } else {
                        // The decoded bytes become a string in the platform default charset; an
                        // empty or whitespace result is treated as missing.
                        String ifaaMessage = new String(Base64.decode(ifaaMessageBase64, Base64.NO_WRAP));
                        MyLog.debug("ifaaMessage : " + ifaaMessage);
                        if (StringUtils.isBlank(ifaaMessage)) {
                            MyLog.error("ifaaMessage == null ");
                            ifaaResult = new IFAAResult("9", "ifaaMessage == null ");
                        } else {
                            // 发起注册 AUTH 给tee
                            this.ifaaMessage = ifaaMessage;
                            AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage(
                                    2, 2);
                            authenticatorMessage.setData(ifaaMessage);
                            authenticatorMessage.setUserId(baseInfo.getUserID());
                            authenticatorMessage.setTransType(baseInfo.getTransactionType());
                            baseInfo.getAuthenticator().process(authenticatorMessage, self);
                        }
                    }
                }
            }
        }
        if (ifaaResult != null) {
            callback.onResult(ifaaResult);
        }
    }

    /**
     * Five raw codes are mapped to status values; any other code is logged and dropped, with no
     * callback and no UI update. In the default UI, fingerprint type updates the fingerprint
     * activity and every other type updates the face activity.
     */
    @Override
    public void onStatus(int authenticatorStatus) {
        MyLog.debug("注册 status : " + authenticatorStatus);
        AuthStatusCode authStatusCode = null;
        if (authenticatorStatus == 1) {
            authStatusCode = AuthStatusCode.STATUS_WAITING_FOR_INPUT;
        } else if (authenticatorStatus == 2) {
            authStatusCode = AuthStatusCode.STATUS_INPUTTING;
        } else if (authenticatorStatus == 103) {
            authStatusCode = AuthStatusCode.STATUS_NO_MATCH;
        } else if (authenticatorStatus == 100) {
            authStatusCode = AuthStatusCode.RESULT_SUCCESS;
        } else if (authenticatorStatus == 113) {
            authStatusCode = AuthStatusCode.RESULT_TIMEOUT;
        } else {
            MyLog.error("未知状态码 ： " + authenticatorStatus);
            return;
        }
        callback.onStatus(authStatusCode);

        if (baseInfo.getUsingDefaultAuthUI()) {
            if (baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.updateStatus(baseInfo, authStatusCode, true);
            } else {
                FaceAuthActivity.updateStatus(true, this, null, baseInfo, authStatusCode, callback);
            }
        }
    }

    @Override
    public void onResult(AuthenticatorResponse response) {
        IFAAResult ifaaResult = null;
        String eventCodeResponse = null;
        String errorMsg = null;
        MyLog.debug("注册 AUTH Result : " + response.getResult());
        if (completeOnResult) {
            sendCompleteStatus();
        }

        // 根据tee返回结果通知状态并更新默认界面
        if (response.getResult() == 103) {
            eventCodeResponse = "14";
            AuthStatusCode authStatusCode = AuthStatusCode.RESULT_FAIL;
            callback.onStatus(authStatusCode);
            if (baseInfo.getUsingDefaultAuthUI()) {
                if (baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    errorMsg = "系统指纹验证失败";
                    FingerPrintAuthActivity.updateStatus(baseInfo, authStatusCode, true);
                } else if (baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                    errorMsg = "系统人脸验证失败";
                    FaceAuthActivity.updateStatus(true, this, null, baseInfo, authStatusCode, callback);
                }
            }
        } else if (response.getResult() == 102) {
            errorMsg = "本地认证操作已被取消";
            eventCodeResponse = "12";
            AuthStatusCode authStatusCode = AuthStatusCode.RESULT_CANCELED;
            // Fallback is reported only with the default UI, fingerprint type and the activity's
            // fallback flag set. The flag is then cleared so the next cancel reads as a plain
            // cancel.
            if (baseInfo.getUsingDefaultAuthUI() && FingerPrintAuthActivity.isFallbackSelected()
                    && baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT
                    && FingerPrintAuthActivity.isFallbackSelected()) {
                eventCodeResponse = "16";
                errorMsg = "认证操作已被取消并跳转到其他操作";
                authStatusCode = AuthStatusCode.RESULT_FALLBACK;
                FingerPrintAuthActivity.setFallbackSelected(false);
            }
            callback.onStatus(authStatusCode);
        } else if (response.getResult() == 129) {
            eventCodeResponse = "15";
            AuthStatusCode authStatusCode = AuthStatusCode.RESULT_SYSTEMBLOCK;
            callback.onStatus(authStatusCode);
            // The lockout message is chosen by auth type whether or not the default UI is used;
            // the UI branch below assigns the same text.
            errorMsg = baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT ? "连续多次校验失败，指纹校验被暂时锁定" : "连续多次校验失败，人脸校验被暂时锁定";

            if (baseInfo.getUsingDefaultAuthUI()) {
                if (baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                    errorMsg = "连续多次校验失败，指纹校验被暂时锁定";
                    FingerPrintAuthActivity.updateStatus(baseInfo, authStatusCode, true);
                } else {
                    errorMsg = "连续多次校验失败，人脸校验被暂时锁定";
                    FaceAuthActivity.updateStatus(true, this, null, baseInfo, authStatusCode, callback);
                }
            }
        } else if (response.getResult() == 113) {
            errorMsg = "认证超时";
            eventCodeResponse = "13";
            AuthStatusCode authStatusCode = AuthStatusCode.RESULT_TIMEOUT;
            callback.onStatus(authStatusCode);

            // Only the fingerprint default UI is updated on timeout; the face UI gets no timeout
            // update here.
            if (baseInfo.getUsingDefaultAuthUI() && baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.updateStatus(baseInfo, authStatusCode, true);
            }
        } else if (response.getResult() == 405) {
            MyLog.error("错误 ： RESULT_TEE_INVOKE_RETURN_NULL");
            errorMsg = "TEE调用返回空";
            eventCodeResponse = "17";

        } else if (response.getResult() == 406) {
            MyLog.error("错误 ： RESULT_SERVICE_BUSY");
            errorMsg = "服务被占用，请勿重复操作.";
            eventCodeResponse = "9";

        } else if (!(response.getResult() == 100)) {
            // 存储ifaa 不可用的状态
            IfaaSharedPreferences ifaaSharedPreferences = new IfaaSharedPreferences(baseInfo.getContext());
            // The unavailable flag is persisted through shared preferences, so it outlives this
            // processor.
            ifaaSharedPreferences.saveIfaa("FLAG_TEE_UNAVAILABLE");
            // For one specific device brand with a NOT_SUPPORT_ERROR_TYPE message, code "18" is
            // returned and the authenticator caches are left untouched.
            if (response.getErrorMessage() != null && response.getErrorMessage().contains("NOT_SUPPORT_ERROR_TYPE")
                    && "Xiaomi".equalsIgnoreCase(Build.BRAND)) {
                eventCodeResponse = "18";
                errorMsg = "错误 : 手机系统问题, 请升级系统版本";
            } else {
                errorMsg = "错误 : TEE异常. code = " + response.getResult() + "; msg = " + response.getErrorMessage();
                eventCodeResponse = "24";
                MyLog.error(errorMsg);
                // 清TEE的缓存
                AuthenticatorFactory.mFingerprintAuthenticatorCache = null;
                AuthenticatorFactory.mFaceAuthenticatorCache = null;
                AuthenticatorFactory.mPinAuthenticatorCache = null;
                AuthenticatorFactory.mGestureAuthenticatorCache = null;
            }
        }

        // On any non-success the completion status is sent, but a result object is built only for
        // fingerprint type. Face-type failures therefore end with status callbacks alone and no
        // onResult call.
        if (response.getResult() != 100) {
            sendCompleteStatus();
            if (baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                ifaaResult = new IFAAResult(eventCodeResponse, errorMsg);
            }
        } else {
            // 成功后生成发给服务器的报文
            // 读取数据(tee返回的信息)
            String responseData = response.getData();
            MyLog.debug("responseData : " + responseData);
            // Base64
            String responseDataBase64 = Base64.encodeToString(responseData.getBytes(), Base64.NO_WRAP);
            IFAARequest request = new IFAARequest();
            request.setVer(baseInfo.getRequestVersion());
            request.setAction("REG");
            request.setTransId(baseInfo.getTransactionID());
            request.setTransPayload(baseInfo.getTransactionPayload());
            request.setTransType(baseInfo.getTransactionType());
            request.setUserId(baseInfo.getUserID());
            request.setPackageId(IfaaCommonUtils.getPackageName(baseInfo.getContext()));
            request.setPlatform("1");
            request.setDeviceId(baseInfo.getAuthenticator().getDeviceId());
            request.setAuthType(baseInfo.getAuthType().getValue());
            request.setIfaaVer(baseInfo.getIfaaVersion());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                request.setBioInfo(IFAAManager.getLocalFpSetId(baseInfo.getContext()));
            }
            request.setIfaaMsg(responseDataBase64);
            String reqData = null;
            // Simple and SMS flows return the AES form from toJsonAes. The MNO flow Base64-encodes
            // plain JSON with Base64.DEFAULT, which, unlike the NO_WRAP calls elsewhere, inserts
            // line breaks in long output.
            if (process == Common.IFAAProcess.IFAA_SIMPLE || process == Common.IFAAProcess.IFAA_SMS) {
                reqData = request.toJsonAes();
                ifaaResult = new IFAAResult("0", reqData);
            } else if (process == Common.IFAAProcess.IFAA_MNO_SDK) {
                reqData = request.toJson();
                String reqDataBase64 = Base64.encodeToString(reqData.getBytes(), Base64.DEFAULT);
                ifaaResult = new IFAAResult("0", reqDataBase64);
            }
            MyLog.debug("注册响应 ifaaRequestJson is : \n" + reqData);
        }
        // A null result, such as a face failure or an unset process, means no onResult call.
        if (ifaaResult != null) {
            callback.onResult(ifaaResult);
        }
    }

    /**
     * Because of its null check, this can run before handleServerMessage has stored a callback and
     * still update the default UI. Unlike onStatus, it updates the face UI only for the face type,
     * not for every non-fingerprint type.
     */
    public void sendCompleteStatus() {
        // 通知流程结束，并关闭默认界面
        MyLog.debug("sendAuthStatusCodeComplete");
        AuthStatusCode authStatusCode = AuthStatusCode.RESULT_COMPLETED;
        if (callback != null) {
            callback.onStatus(authStatusCode);
        }

        if (baseInfo.getUsingDefaultAuthUI()) {
            if (baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
                FingerPrintAuthActivity.updateStatus(baseInfo, authStatusCode, true);
            } else if (baseInfo.getAuthType() == IFAAAuthTypeEnum.AUTHTYPE_FACE) {
                FaceAuthActivity.updateStatus(true, this, null, baseInfo, authStatusCode, callback);
            }
        }
    }

    /**
     * Replays the message stored by the last handleServerMessage that reached the TEE step, with
     * the same user id and transaction type. Results go to this instance's onStatus/onResult.
     */
    public void processStoredMessage() {
        // The message type, data, user id and transaction type match those set in
        // handleServerMessage, so the authenticator receives the same input as the first attempt.
        AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage(2,
                2);
        authenticatorMessage.setData(ifaaMessage);
        authenticatorMessage.setUserId(baseInfo.getUserID());
        authenticatorMessage.setTransType(baseInfo.getTransactionType());
        baseInfo.getAuthenticator().process(authenticatorMessage, this);
    }

    /**
     * Sends the key id under a different message type and sets neither user id nor transaction
     * type.
     */
    public void deregister(String keyid) {
        AuthenticatorMessage authenticatorMessage = new AuthenticatorMessage(4,
                2);
        authenticatorMessage.setData(keyid);
        MyLog.debug(">> DRG TEE");
        // The inline callback only logs, so the deregistration outcome never reaches the
        // IFAACallback, the default UI or the completion status.
        baseInfo.getAuthenticator().process(authenticatorMessage, new AuthenticatorCallback() {
            @Override
            public void onStatus(int authenticatorStatus) {
                MyLog.debug("dereg onStatus: " + authenticatorStatus);
            }

            @Override
            public void onResult(AuthenticatorResponse response) {
                MyLog.info(">> DRG FINISH : " + response.getResult());
            }
        });
    }

}
