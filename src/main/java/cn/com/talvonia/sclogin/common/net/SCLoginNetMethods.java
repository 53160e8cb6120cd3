/*
 * Static helpers that each build one NetRequest against SCLoginManager's base URL and login web
 * context path, then send it asynchronously. The caller's listener receives the result, and the
 * caller's method string becomes the request tag, which is how one listener can tell replies apart
 * (see SCLoginNetMethodsTag). Each call except getSystemParam adds the SSO_LOGIN_TGC query
 * parameter. The response parser class chosen for each request decides what result object the
 * listener gets. The two biometric verify calls alone send a body, signed with an MD5 over its
 * JSON plus SALT.
 */
package cn.com.talvonia.sclogin.common.net;

import android.text.TextUtils;

import cn.com.talvonia.sclogin.common.init.SCLoginManager;
import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sclogin.common.net.parser.HttpCompanyMonitorStateParser;
import cn.com.talvonia.sclogin.common.net.parser.HttpGetCertInfoParser;
import cn.com.talvonia.sclogin.common.net.parser.HttpGetFaceTypeParser;
import cn.com.talvonia.sclogin.common.net.parser.HttpStringParser;
import cn.com.talvonia.sclogin.common.net.parser.HttpTaxerParser;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class SCLoginNetMethods {

    //统一登录 TGC字段值
    private static String SSO_LOGIN_TGC_PARAM = "?SSO_LOGIN_TGC=";

    /**
     * Appended to the JSON text before hashing. The result is sent as the "sign" field.
     */
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";

    /**
     * 获取面部识别登录方式
     *
     * @param method   请求标识
     * @param userType 用户类型  enterprise-纳税人 personal个人
     * @param sso_tgc  SSO_TGC
     * @param listener 结果回调监听
     */
    public static void getFaceType(String method, String userType, String sso_tgc, INetResultListener listener) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setTag(method);
        request.setClazz(HttpGetFaceTypeParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        // Only "enterprise" and "personal" pick a path. Any other userType, including null, leaves
        // methodUrl empty, so the URL part becomes just the TGC query string.
        String methodUrl = "";
        if (TextUtils.equals(userType, "enterprise")) {
            methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/common/smrz/company/login/temp/smrzlx/get";
        } else if (TextUtils.equals(userType, "personal")) {
            methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/common/smrz/person/login/temp/smrzlx/get";
        }
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 获取纳税人对象信息
     *
     * @param method   请求标识
     * @param sso_tgc  SSO_TGC
     * @param listener 结果回调监听
     */
    public static void requesetCompanyTaxers(String method, String sso_tgc, INetResultListener listener) {
        // A POST with no body set. Only the JSON Content-Type header and the TGC query parameter
        // are sent, and HttpTaxerParser handles the reply.
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setTag(method);
        request.setClazz(HttpTaxerParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/auth/employee/multiple/company/info/get";
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.addHeaderParam("Content-Type", "application/json");
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 校验个人活体结果
     *
     * @param solutionId 方案id
     * @param deviceId   设备id
     * @param sfzjlxDm   证件类型
     * @param sfzjhm     证件号码
     * @param sso_tgc    SSO_TGC
     * @param listener   结果回调监听
     */
    public static void verifyBiometricLoginForPerson(String deviceId, String sfzjlxDm, String sfzjhm,
                                                     String solutionId, String sso_tgc, INetResultListener listener) {
        // The arguments arrive in the order deviceId, sfzjlxDm, sfzjhm, solutionId, which differs
        // from the order in the doc comment. Callers must follow the signature.
        Map<String, String> body = new HashMap<>();
        body.put("solutionId", solutionId);
        body.put("deviceId", deviceId);
        body.put("sfzjlxDm", sfzjlxDm);
        body.put("sfzjhm", sfzjhm);
        // Seconds, while the nonce below uses a separate millisecond reading. Example: if
        // currentTimeMillis returns 5000123, timestamp is "5000".
        body.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        body.put("nonce", MD5Util.getMD5Encoding(sfzjhm + System.currentTimeMillis()));

        // 签名
        String signedJson = JsonUtil.getJsonStringByGson(body);
        String sign = MD5Util.getMD5Encoding(signedJson + SALT);
        body.put("sign", sign);

        // No tag is set here, unlike the tagged calls. The reply goes through HttpObjectParser.
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setClazz(HttpObjectParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/third/login";
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.addHeaderParam("Content-Type", "application/json");
        request.setBody(body);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 校验企业活体结果
     *
     * @param solutionId 方案id
     * @param deviceId   设备id
     * @param nsrsbh     纳税人识别号
     * @param sso_tgc    SSO_TGC
     * @param listener   结果回调监听
     */
    public static void verifyBiometricLoginForCompany(String deviceId, String nsrsbh, String summary,
                                                      String solutionId, String sso_tgc, INetResultListener listener) {
        // Same signing scheme as the person variant, with nsrsbh and summary in place of the
        // document fields. The nonce is seeded from nsrsbh plus the current milliseconds.
        Map<String, String> body = new HashMap<>();
        body.put("solutionId", solutionId);
        body.put("deviceId", deviceId);
        body.put("nsrsbh", nsrsbh);
        body.put("summary", summary);
        body.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        body.put("nonce", MD5Util.getMD5Encoding(nsrsbh + System.currentTimeMillis()));

        // 签名
        String signedJson = JsonUtil.getJsonStringByGson(body);
        String sign = MD5Util.getMD5Encoding(signedJson + SALT);
        body.put("sign", sign);

        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setClazz(HttpObjectParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/third/login";
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.addHeaderParam("Content-Type", "application/json");
        request.setBody(body);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 查询自然人披露监测时效状态（个人）
     *
     * @param method   请求标识
     * @param sso_tgc  SSO_TGC
     * @param listener 结果回调监听
     */
    public static void requesetPersonMonitorState(String method, String sso_tgc, INetResultListener listener) {
        // Always uses the person monitor path. requesetCompanyMonitorState with "personal" builds
        // the same path, and both use HttpCompanyMonitorStateParser.
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setTag(method);
        request.setClazz(HttpCompanyMonitorStateParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/auth/sc/person/monitor/state/get";
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.addHeaderParam("Content-Type", "application/json");
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 查询自然人披露监测时效状态（企业、个体）
     *
     * @param method   请求标识
     * @param userType 用户类型  enterprise-纳税人 personal个人
     * @param sso_tgc  SSO_TGC
     * @param listener 结果回调监听
     */
    public static void requesetCompanyMonitorState(String method, String userType, String sso_tgc, INetResultListener listener) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setTag(method);
        request.setClazz(HttpCompanyMonitorStateParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        // As in getFaceType, a userType other than the two known values leaves only the TGC query
        // string as the path.
        String methodUrl = "";
        if (TextUtils.equals(userType, "enterprise")) {
            methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/auth/sc/company/monitor/state/get";
        } else if (TextUtils.equals(userType, "personal")) {
            methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/auth/sc/person/monitor/state/get";
        }
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.addHeaderParam("Content-Type", "application/json");
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 支付宝实名 获取临时跳转链接
     *
     * @param method   请求标识
     * @param sso_tgc  SSO_TGC
     * @param listener 结果回调监听
     */
    public static void getAliCertInfo(String method, String userType, String sso_tgc, INetResultListener listener) {
        // The enterprise and personal branches differ only in the path segment.
        // HttpGetCertInfoParser is shared with getFXCertInfo and getWeChatCertInfo.
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setTag(method);
        request.setClazz(HttpGetCertInfoParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = "";
        if (TextUtils.equals(userType, "enterprise")) {
            methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/alipay/smrz/company/login/temp/url/get";
        } else if (TextUtils.equals(userType, "personal")) {
            methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/alipay/smrz/person/login/temp/url/get";
        }
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 支付宝实名 请求结果
     *
     * @param method   请求标识
     * @param sso_tgc  SSO_TGC
     * @param listener 结果回调监听
     */
    public static void requestAliCertResult(String method, String sso_tgc, INetResultListener listener) {
        // Takes no user type, so a single result-query path serves both enterprise and personal
        // flows. The same holds for requestFXCertResult and requestWeChatCertResult.
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setTag(method);
        request.setClazz(HttpObjectParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/alipay/smrz/result/query";
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 放心企读人脸识别 获取临时跳转链接
     *
     * @param method   请求标识
     * @param sso_tgc  SSO_TGC
     * @param listener 结果回调监听
     */
    public static void getFXCertInfo(String method, String userType, String sso_tgc, INetResultListener listener) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setTag(method);
        request.setClazz(HttpGetCertInfoParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = "";
        if (TextUtils.equals(userType, "enterprise")) {
            methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/third/fxapp/smrz/company/login/temp/url/get";
        } else if (TextUtils.equals(userType, "personal")) {
            methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/third/fxapp/smrz/person/login/temp/url/get";
        }
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        //拼接callBackFlag
        methodUrl += "&callBackFlag=Y";
        request.setMethodUrl(methodUrl);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 放心企读人脸识别 请求结果
     *
     * @param method   请求标识
     * @param sso_tgc  SSO_TGC
     * @param listener 结果回调监听
     */
    public static void requestFXCertResult(String method, String sso_tgc, INetResultListener listener) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setTag(method);
        request.setClazz(HttpObjectParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/third/fxapp/smrz/result/query";
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 微信实名 获取临时跳转链接
     *
     * @param method   请求标识
     * @param sso_tgc  SSO_TGC
     * @param listener 结果回调监听
     */
    public static void getWeChatCertInfo(String method, String userType, String sso_tgc, INetResultListener listener) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setTag(method);
        request.setClazz(HttpGetCertInfoParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = "";
        if (TextUtils.equals(userType, "enterprise")) {
            methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/wechat/smrz/company/login/temp/url/get";
        } else if (TextUtils.equals(userType, "personal")) {
            methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/wechat/smrz/person/login/temp/url/get";
        }
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 微信实名 请求结果
     *
     * @param method   请求标识
     * @param sso_tgc  SSO_TGC
     * @param listener 结果回调监听
     */
    public static void requestWeChatCertResult(String method, String sso_tgc, INetResultListener listener) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setTag(method);
        request.setClazz(HttpObjectParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/api/wechat/smrz/result/query";
        // 拼接SSO_LOGIN_TGC字段
        methodUrl += SSO_LOGIN_TGC_PARAM + sso_tgc;
        request.setMethodUrl(methodUrl);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }

    /**
     * 查询系统参数
     *
     * @param paramCode 系统参数key
     * @param listener  结果回调监听
     */
    public static void getSystemParam(String paramCode, INetResultListener listener) {
        // The only call without the TGC parameter and without a tag. paramCode is appended as
        // given, without URL encoding, and HttpStringParser handles the reply.
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setClazz(HttpStringParser.class);
        request.setBaseUrl(SCLoginManager.INSTANCE.getBaseUrl());
        String methodUrl = SCLoginManager.INSTANCE.getLoginWebContextUrl() + "/base/getXtcs.do?paramCode=" + paramCode;
        request.setMethodUrl(methodUrl);
        request.setINetResultListener(listener);
        request.doRequestAsyn();
    }
}
