/*
 * Holds the settings for one IFAA request: context, biometric kind, transaction and user
 * identifiers, dialog titles, phone number and request id. It also builds the authenticator for
 * the chosen kind through AuthenticatorManager, and replaces a null result with a do-nothing
 * implementation, so callers never get null. Two flags are static, so setting them through any
 * instance changes them for all instances. The constructor initialises logging before anything
 * else runs.
 */
package com.valmeza.ifaa;

import android.content.Context;

import com.valmeza.core.utils.MyLog;
import com.valmeza.ifaa.utils.IfaaCommonUtils;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.auth.AuthInfo;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.IAuthenticator;
import com.zenletra.sdk.auth.message.AuthenticatorMessage;

public class IFAABaseInfo {
    private Context context;
    /**
     * These are fixed protocol and request version strings; no setter exists, so every instance
     * reports these values.
     */
    private final static String IFAA_VERSION = "2.0";
    private final static String REQUEST_VERSION = "2.0.0";

    private String ifaaVersion = IFAA_VERSION;
    private String requestVersion = REQUEST_VERSION;

    /**
     * Defaults to fingerprint. The authenticator stays null until setAuthType changes the kind or
     * getAuthenticator is called.
     */
    private IFAAAuthTypeEnum authType = IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT;
    private IAuthenticator authenticator = null;

    /**
     * 授信交易流水号
     */
    private String transactionID = "simpleIFAA_android";
    /**
     * 用户id
     */
    private String userID = "demoUser0000000000000001";
    /**
     * 交易载荷
     */
    private String transactionPayload = "transPayload";
    /**
     * 交易类型
     */
    private String transactionType = "simpleIFAA_android";

    /**
     * Titles for the built-in authentication dialog. Their setters are private, so they are only
     * set together through usingDefaultAuthUI, which also turns the flag on.
     */
    private String reasonTitle = null;
    private String fallbackTitle = null;
    private boolean usingDefaultAuthUI = false;
    /**
     * 手机号码
     */
    private String phoneNumber = null;

    // IFAA可信设备端身份识别token
    private String requestId = null;

    /**
     * 设置二维码默认弹出，还是停留到应用作为logo展示
     */
    public static Boolean showPowerByIfaaTv = true;

    /**
     * 是否要在注册时使用人脸验证
     * true表示要使用，false表示不需要
     */
    public static boolean useFaceAuthAtReg = true;

    public boolean getUsingDefaultAuthUI() {
        return usingDefaultAuthUI;
    }

    public void setUsingDefaultAuthUI(boolean usingDefaultAuthUI) {
        this.usingDefaultAuthUI = usingDefaultAuthUI;
    }

    public String getReasionTitle() {
        return reasonTitle;
    }

    private void setReasionTitle(String reasionTitle) {
        this.reasonTitle = reasionTitle;
    }

    public String getFallbackTitle() {
        return fallbackTitle;
    }

    private void setFallbackTitle(String fallbackTitle) {
        this.fallbackTitle = fallbackTitle;
    }

    /**
     * Stores both titles and turns the flag on in one step. Calling setUsingDefaultAuthUI(false)
     * later turns the flag off but leaves the titles stored.
     */
    public void usingDefaultAuthUI(String reasionTitle, String fallbackTitle) {
        setReasionTitle(reasionTitle);
        setFallbackTitle(fallbackTitle);
        setUsingDefaultAuthUI(true);
    }

    /**
     * Keeps the context exactly as passed; only setContext narrows it to the application context.
     * MyLog is initialised from the same context before any other use.
     */
    public IFAABaseInfo(Context context) {
        this.context = context;
        MyLog.init(context);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public IFAAAuthTypeEnum getAuthType() {
        return authType;
    }

    /**
     * Only a different kind rebuilds the authenticator. Setting the same kind again keeps the
     * current one, which is still null if none was built yet.
     */
    public void setAuthType(IFAAAuthTypeEnum authType) {
        if (authType != this.authType) {
            this.authenticator = createAuthenticator(authType);
            this.authType = authType;
        }
    }

    /**
     * 重新从context创建IAuthenticator实例
     *
     * @return IAuthenticator
     */
    public IAuthenticator getAuthenticator() {
        // Asks the factory again on every call and stores the result in the field, replacing any
        // earlier authenticator.
        return this.authenticator = createAuthenticator(authType);
    }

    public void removeAuthenticator() {
        if (authenticator != null) {
            authenticator = null;
        }
    }

    private IAuthenticator createAuthenticator(IFAAAuthTypeEnum authType) {
        // The kind's bit value and this app's package name are passed to the factory; a null
        // result is handled below.
        IAuthenticator authenticator = AuthenticatorManager.create(this.context, authType.getValue(), IfaaCommonUtils.getPackageName(this.context));
        if (authenticator == null) {
            // 未实现
            authenticator = new IAuthenticator() {
                @Override
                public void cancel() {
                }

                @Override
                public void cancel(Context arg0) {
                }

                @Override
                public int checkUserStatus(String username) {
                    return 0;
                }

                @Override
                public AuthInfo getAuthInfo() {
                    return null;
                }

                @Override
                public String getDeviceId() {
                    return null;
                }

                @Override
                public int getEnabled() {
                    return 0;
                }

                @Override
                public int[] getIDList() {
                    return new int[0];
                }

                @Override
                public boolean hasEnrolled() {
                    return false;
                }

                @Override
                public int init(Context context) {
                    return 0;
                }

                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String process(AuthenticatorMessage arg0) {
                    return null;
                }

                @Override
                public void process(AuthenticatorMessage arg0, AuthenticatorCallback arg1) {
                }

                @Override
                public void startSystemEnrollManger() {
                }

            };
        }
        return authenticator;
    }

    public String getTransactionID() {
        return this.transactionID;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getIfaaVersion() {
        return this.ifaaVersion;
    }

    public String getRequestVersion() {
        return requestVersion;
    }

    public String getTransactionPayload() {
        return this.transactionPayload;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public Boolean getShowPowerByIfaaTv() {
        return showPowerByIfaaTv;
    }

    /**
     * The instance setter writes the static flag, so a value set through one object is seen by
     * every IFAABaseInfo.
     */
    public void setShowPowerByIfaaTv(Boolean m_showPowerByIfaaTv) {
        IFAABaseInfo.showPowerByIfaaTv = m_showPowerByIfaaTv;
    }

    public boolean isUseFaceAuthAtReg() {
        return useFaceAuthAtReg;
    }

    /**
     * Writes the static field, so the change applies to all instances, not just this one.
     */
    public void setUseFaceAuthAtReg(boolean useFaceAuthAtReg_) {
        useFaceAuthAtReg = useFaceAuthAtReg_;
    }

    public void setPhoneNumber(String number) {
        this.phoneNumber = number;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setTransactionPayload(String transactionPayload) {
        this.transactionPayload = transactionPayload;
    }
}
