/*
 * Client-side entry point that sends each identity, login and certificate call of the SDK as a
 * JSON POST through HttpManager. One instance is created lazily by the holder class, and building
 * it configures the shared HttpConfigManager once with the base URL, timeouts, the
 * CheckMapFunction response check and the TLS helpers from this package. Each request method first
 * writes its per-call headers into that shared configuration, usually the Authorization token
 * taken from the parameter object and an encrypted device-info value. It then posts the body built
 * by RequestUtil, and results and errors reach the caller only through the RxStringListener passed
 * in.
 */
package com.meltavan.yyyfb.depend.sdk.api;

import com.meltavan.yyyfb.depend.sdk.core.Setting;
import com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity.SendRequest;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.AgencyLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.AppSecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.ElevateParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.EnterpriseIdentityLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.EnterpriseLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.GetAppTokenParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.NaturalIdentityLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.NaturalLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RealPersonCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RegisterParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.SecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.ServerAuthParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.ServerHelloParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeSecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UserCertRegisterParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.VerifyWithPictureTokenParam;
import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.utils.HttpManager;
import com.meltavan.yyyfb.depend.sdk.util.DeviceManager;
import com.meltavan.yyyfb.depend.sdk.util.RequestUtil;
import com.meltavan.yyyfb.depend.sdk.util.StringUtil;

import java.util.HashMap;

public class ApiManage {

    /**
     * Runs initHttp exactly once, because the constructor is reached only through the holder's
     * static initializer.
     */
    private ApiManage() {
        initHttp();
    }

    public static ApiManage getInstance() {
        return ApiManageHolder.INSTANCE;
    }

    /**
     * Initialization-on-demand holder: the JVM initializes this class, and so builds the instance,
     * on the first getInstance call, and class initialization is thread-safe, so no locking is
     * needed.
     */
    private static class ApiManageHolder {
        private static ApiManage INSTANCE = new ApiManage();
    }

    /**
     * Prefix joined to every fixed endpoint path; sendRequest is the one method that posts to a
     * caller-supplied path without it.
     */
    private static final String GATEWAY = "/api";

    private static void initHttp() {
        // Starts with no default headers; per-call headers are added later by each request method
        // through addExtraHeader.
        HashMap<String, String> headerParams = new HashMap<>();
        // Passes the base URL from Setting, the three timeout values as given, and
        // CheckMapFunction, which turns any response without a success code into an
        // ApiFailedException.
        HttpConfigManager.getInstance().init(
                Setting.REQUEST_URL,
                headerParams,
                100000,
                100000,
                100000,
                new CheckMapFunction());
        // Both the socket factory and the trust manager rest on TrustManager, so server chains are
        // checked against validity dates and the system trust store; if getSSLSocketFactory fails
        // it returns null, and that null is what is passed here.
        HttpConfigManager.getInstance().setSslSocketFactory(HttpsHelper.getSSLSocketFactory());
        HttpConfigManager.getInstance().setX509TrustManager(new TrustManager());
        // Host-name matching is left to the platform's default verifier.
        HttpConfigManager.getInstance().setHostnameVerifier(HttpsHelper.getHostnameVerifier());
    }

    /**
     * 获取应用端token
     *
     * @param appTokenParam 请求bean 参考GetAppTokenParam字段含义
     */
    public void getAppToken(GetAppTokenParam appTokenParam, RxStringListener listener) {
        // Removes any Authorization header an earlier call left in the shared configuration, since
        // this is the call that obtains the application token and is posted without one.
        HttpConfigManager.getInstance().removeExtraHeader("Authorization");
        // The parameter object is posted as it is, not wrapped by RequestUtil.getDependRequest as
        // the other calls are.
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/oauth2/getApplicationToken", appTokenParam, listener);
    }

    /**
     * 某人核身端实人认证
     *
     * @param realPersonCertificationParam 请求bean 参考RealPersonCertificationParam字段含义
     * @param listener                     请求回调
     */
    public void realPersonCertification(RealPersonCertificationParam realPersonCertificationParam, RxStringListener listener) {
        // Headers are written into the shared configuration before the post so that the request
        // that follows carries them; most methods below set the same header pair this way.
        HttpConfigManager.getInstance().addExtraHeader("Authorization", realPersonCertificationParam.appToken);
        // The encrypted device info is fetched again on every call rather than cached here.
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/idm/natural/verifyWithPicture", RequestUtil.getDependRequest(realPersonCertificationParam), listener);
    }

    /**
     * 面对面二次认证
     *
     * @param secondCertificationParam 请求bean 参考SecondCertificationParam字段含义
     * @param listener                 请求回调
     */
    public void secondCertification(SecondCertificationParam secondCertificationParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", secondCertificationParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceCheck/useQRCode", RequestUtil.getDependRequest(secondCertificationParam), listener);
    }

    /**
     * 扫码登录
     *
     * @param useQrCodeLoginParam 请求bean 参考UseQrCodeLoginParam字段含义
     * @param listener            请求回调
     */
    public void useQrCodeLogin(UseQrCodeLoginParam useQrCodeLoginParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", useQrCodeLoginParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        // This overload also passes the parameter's access_token to RequestUtil, unlike the
        // one-argument form most calls use; appSecondCertification does the same.
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/qrcodeLogin/useQRCodeLogin", RequestUtil.getDependRequest(useQrCodeLoginParam, useQrCodeLoginParam.access_token), listener);
    }

    /**
     * 企业面对面登录
     *
     * @param enterpriseLoginParam 请求bean 参考EnterpriseLoginParam字段含义
     * @param listener             请求回调
     */
    public void enterpriseLogin(EnterpriseLoginParam enterpriseLoginParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", enterpriseLoginParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceLogin/enterpriseLogin", RequestUtil.getDependRequest(enterpriseLoginParam), listener);
    }

    /**
     * 自然人面对面登录
     *
     * @param naturalLoginParam 请求bean 参考NaturalLoginParam字段含义
     * @param listener          请求回调
     */
    public void naturalLogin(NaturalLoginParam naturalLoginParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", naturalLoginParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceLogin/naturalLogin", RequestUtil.getDependRequest(naturalLoginParam), listener);
    }

    /**
     * 经办人面对面登录
     *
     * @param agencyLoginParam 请求bean 参考AgencyLoginParam字段含义
     * @param listener         请求回调
     */
    public void agencyLogin(AgencyLoginParam agencyLoginParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", agencyLoginParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceLogin/agencyLogin", RequestUtil.getDependRequest(agencyLoginParam), listener);
    }

    /**
     * 自然人开户/注册
     *
     * @param registerParam 请求bean 参考RegisterParam字段含义
     * @param listener      请求回调
     */
    public void createNatural(RegisterParam registerParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", registerParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/idm/external/natural/createNatural", RequestUtil.getDependRequest(registerParam), listener);
    }

    /**
     * 二维码二次认证
     *
     * @param useQrCodeSecondCertificationParam 请求bean 参考UseQrCodeSecondCertificationParam字段含义
     * @param listener                          请求回调
     */
    public void useQrCodeSecondCertification(UseQrCodeSecondCertificationParam useQrCodeSecondCertificationParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", useQrCodeSecondCertificationParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/qrcodeAuth/useQRCode", RequestUtil.getDependRequest(useQrCodeSecondCertificationParam), listener);
    }

    /**
     * Elevation variant of the QR-code check, posted under the faceCheck elevate path with the
     * usual Authorization and device-info headers.
     */
    public void useQrCodeElevate(ElevateParam elevateParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", elevateParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceCheck/elevate/useQRCode", RequestUtil.getDependRequest(elevateParam), listener);
    }

    /**
     * 服务器Hello
     *
     * @param serverHelloParam 请求bean 参考ServerHelloParam字段含义
     * @param listener         请求回调
     */
    public void serverHello(ServerHelloParam serverHelloParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", serverHelloParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/cert/serverHello", RequestUtil.getDependRequest(serverHelloParam), listener);
    }

    /**
     * 服务器认证
     *
     * @param serverAuthParam 请求bean 参考ServerAuthParam字段含义
     * @param listener        请求回调
     */
    public void serverAuth(ServerAuthParam serverAuthParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", serverAuthParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/cert/serverAuth", RequestUtil.getDependRequest(serverAuthParam), listener);
    }

    /**
     * 用户注册证书
     *
     * @param userCertRegisterParam 请求bean 参考UserCertRegisterParam字段含义
     * @param listener              请求回调
     */
    public void userCertRegister(UserCertRegisterParam userCertRegisterParam, RxStringListener listener) {
        // Only the device-info header is set here; Authorization is neither added nor removed, so
        // this call takes no application token from its parameter.
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/cert/userRegister", RequestUtil.getDependRequest(userCertRegisterParam), listener);
    }

    /**
     * 企业身份登录
     *
     * @param enterpriseIdentityLoginParam 请求bean 参考EnterpriseIdentityLoginParam字段含义
     * @param listener                     请求回调
     */
    public void enterpriseIdentityLogin(EnterpriseIdentityLoginParam enterpriseIdentityLoginParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", enterpriseIdentityLoginParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceLogin/enterpriseIdentityLogin", RequestUtil.getDependRequest(enterpriseIdentityLoginParam), listener);
    }

    /**
     * 自然人身份登录
     *
     * @param naturalIdentityLoginParam 请求bean 参考NaturalIdentityLoginParam字段含义
     * @param listener                  请求回调
     */
    public void naturalIdentityLogin(NaturalIdentityLoginParam naturalIdentityLoginParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", naturalIdentityLoginParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceLogin/naturalIdentityLogin", RequestUtil.getDependRequest(naturalIdentityLoginParam), listener);
    }

    /**
     * 使用图片token核验
     *
     * @param verifyWithPictureTokenParam 请求bean 参考VerifyWithPictureTokenParam字段含义
     * @param listener                    请求回调
     */
    public void verifyWithPictureToken(VerifyWithPictureTokenParam verifyWithPictureTokenParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", verifyWithPictureTokenParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/idm/natural/verifyWithPictureToken", RequestUtil.getDependRequest(verifyWithPictureTokenParam), listener);
    }

    /**
     * Generic pass-through for a request described by SendRequest: the token comes as a separate
     * argument, a third DEVICEINFO header carries the device UUID, and urlPath is used unchanged
     * without the GATEWAY prefix.
     */
    public void sendRequest(String token, SendRequest sendRequest, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", token);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpConfigManager.getInstance().addExtraHeader("DEVICEINFO", DeviceManager.getDeviceUUID());
        // params must be non-null; its access_token entry decides which getDependRequest overload
        // builds the body.
        String accessToken = sendRequest.params.getString("access_token");
        // Example: params with no access_token, or one StringUtil treats as empty, goes to the
        // one-argument form; access_token "abc" goes to the two-argument form with "abc".
        if (StringUtil.isEmpty(accessToken)) {
            HttpManager.postObjJson(sendRequest.urlPath, RequestUtil.getDependRequest(sendRequest.params), listener);
        } else {
            HttpManager.postObjJson(sendRequest.urlPath, RequestUtil.getDependRequest(sendRequest.params, accessToken), listener);
        }
    }


    /**
     * 移动端二次认证
     *
     * @param appSecondCertificationParam 请求bean 参考AppSecondCertificationParam字段含义
     * @param listener                    请求回调
     */
    public void appSecondCertification(AppSecondCertificationParam appSecondCertificationParam, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", appSecondCertificationParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceCheck/appSecondAuth", RequestUtil.getDependRequest(appSecondCertificationParam, appSecondCertificationParam.access_token), listener);
    }

    /**
     * 用简易方式获取ifaa二维码
     * @param applicationToken 应用端token
     * @param listener         请求回调
     */
    public void getSimpleIfaaCode(String applicationToken, RxStringListener listener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", applicationToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getEncryptXDeviceInfo());
        // No request fields are needed, so an empty raw HashMap is wrapped by getDependRequest to
        // form the body.
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/app/user/getAppCode", RequestUtil.getDependRequest(new HashMap()), listener);
    }

}
