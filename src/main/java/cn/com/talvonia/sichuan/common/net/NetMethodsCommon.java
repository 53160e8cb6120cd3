/*
 * Builds and sends asynchronous login-flow requests: the RSA public key, the no-login account
 * query, the role list, the SMS code and the final login. Each method takes a NetRequest from
 * NetRequest.obtain() and sets the verb, tag, parser class, base URL and a method URL built from
 * the constants below. It then attaches the caller's listener and calls doRequestAsyn(), so
 * results arrive only through that listener. Except for the RSA key request, the method URL
 * carries the caller's openId or userKey as the SSO_LOGIN_TGC query parameter. The two static sets
 * decide which extra device fields the login body gets.
 */
package cn.com.talvonia.sichuan.common.net;

import android.text.TextUtils;

import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRoleListRequestBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.HttpLoginRoleListParser;
import cn.com.talvonia.sichuan.common.net.parser.HttpLoginUnfocusParser;
import cn.com.talvonia.sichuan.common.net.parser.HttpRsaKeyParser;
import cn.com.talvonia.sichuan.common.utils.DeviceUtil;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NetMethodsCommon{

    /**
     * All URL constants are concatenated once, when the class is initialized, so they use whatever
     * getLoginWebContextUrl() returns at that moment.
     */
    private static final String HTTP_MOBILE_LOGIN = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/login";

    private static final String HTTP_SSO_LOGIN_INFO = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/auth/getSsoLoginInfo.do";
    /**
     * Query parameter name used by the role-list and login URLs; requestUnFocus and
     * requesetLoginSmsCode write the same name literally.
     */
    private static final String SSO_LOGIN_TGC = "SSO_LOGIN_TGC";
    public static final String HTTP_RSA_PUBLIC = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/base/getRsaPublicKeyAndTgc.do";
    //个体业户
    public static final String HTTP_LOGIN_UNFOCUS_PERSON = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/auth/person/account/info/get";
    //企业旧接口
    public static final String HTTP_LOGIN_UNFOCUS_COMPANY_OLD = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/auth/sc/company/employees/get";
    //企业新接口
    public static final String HTTP_LOGIN_UNFOCUS_COMPANY = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/auth/sc/company/employees/withbyh/get";
    //第三方
    public static final String HTTP_LOGIN_UNFOCUS_THIRD = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/auth/sc/third/account/info/get";
    //角色列表
    public static final String HTTP_LOGIN_ROLE_LIST = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/auth/company/employees/get";
    //发送短信
    //单户注册企业
    public static final String HTTP_LOGIN_SMS_CODE_COMPANY_REGISTER = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/sms/login/central/company/send";
    //多户注册企业
    public static final String HTTP_LOGIN_SMS_CODE_COMPANY_REGISTER_MULTI = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/sms/login/central/company/multipal/send";
    //单户未注册企业
    public static final String HTTP_LOGIN_SMS_CODE_COMPANY_UNGEGISTER = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/sms/login/central/company/withoutregister/send";
    //多户未注册企业
    public static final String HTTP_LOGIN_SMS_CODE_COMPANY_UNGEGISTER_MULTI = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/sms/login/central/company/multipal/withoutregister/send";
    //第三方需要手机验证登陆
    public static final String HTTP_LOGIN_SMS_CODE_THIRD = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/sms/login/third/send";
    //第三方不需要手机号和密码
    public static final String HTTP_LOGIN_SMS_CODE_THIRD_NOPWD = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/sms/login/third/withoutpassword/send";
    //自然人获取验证码
    public static final String HTTP_LOGIN_SMS_CODE_PERSON = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/sms/login/central/person/send";
    // 注册自然人获取验证码
    public static final String HTTP_LOGIN_SMS_CODE_PERSON_REGISTER = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/sms/login/central/person/send";
    //未注册自然人获取验证码
    public static final String HTTP_LOGIN_SMS_CODE_PERSON_UNREGISTER = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/sms/login/central/person/withoutregister/send";
    //登陆
    public static final String HTTP_LOGIN = ConstantValue.EnvironmUrl
            .getLoginWebContextUrl() + "/api/third/login";

    /**
     * Login aliases whose login body gets osType, deviceType and osRelease added.
     */
    private static final Set<String> sTrackSolutionIdSet = new HashSet<>();
    private static final Set<String> sFingerPrintLoginSolutionId = new HashSet<>();

    static {
        sTrackSolutionIdSet.add("appPersonVerify");
        sTrackSolutionIdSet.add("appCompanyVerify");
        sTrackSolutionIdSet.add("appCompanyFakeVerify");
        sTrackSolutionIdSet.add("appThirdLogin");
        sTrackSolutionIdSet.add("appThirdFakeLogin");

        // appMulCompanyFPLogin , appCompanyFPLogin , appPersonFPLogin 为指纹登陆
        sTrackSolutionIdSet.add("appMulCompanyFPLogin");
        sTrackSolutionIdSet.add("appCompanyFPLogin");
        sTrackSolutionIdSet.add("appPersonFPLogin");

        // Subset of the tracked aliases that also get loginType finger; this set is checked only
        // inside the tracked branch, so an alias added here but not above gets nothing.
        sFingerPrintLoginSolutionId.add("appMulCompanyFPLogin");
        sFingerPrintLoginSolutionId.add("appCompanyFPLogin");
        sFingerPrintLoginSolutionId.add("appPersonFPLogin");
    }

    /**
     * 获取rsa公钥
     *
     * @param tag
     * @param result
     */
    public static void getRsaPublicKey(String tag, INetResultListener result) {

        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setTag(tag);
        // The response is parsed by HttpRsaKeyParser, and unlike the other requests no
        // SSO_LOGIN_TGC parameter is added.
        request.setClazz(HttpRsaKeyParser.class);
        request.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        request.setMethodUrl(HTTP_RSA_PUBLIC);
        request.setINetResultListener(result);
        request.doRequestAsyn();
    }

    /**
     * 免登陆查询
     * 按用户类型（企业、个人、第三方）选择接口和请求参数
     */
    public static void requestUnFocus(String userId, String userType, String userKey, String tag, INetResultListener result) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setTag(tag);
        request.setClazz(HttpLoginUnfocusParser.class);
        request.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        // For a userType other than the three handled, url stays empty, so the method URL is just
        // the query string and the body is an empty JSON object.
        String url = "";
        HashMap<String, String> body = new HashMap<>();
        // Enterprises are looked up by nsrsbh on the new employees endpoint; personal and third
        // users both send username.
        if (TextUtils.equals(userType, "enterprise")) {
            url = HTTP_LOGIN_UNFOCUS_COMPANY;
            body.put("nsrsbh", userId);
        } else if (TextUtils.equals(userType, "personal")) {
            url = HTTP_LOGIN_UNFOCUS_PERSON;
            body.put("username", userId);
        } else if (TextUtils.equals(userType, "third")) {
            url = HTTP_LOGIN_UNFOCUS_THIRD;
            body.put("username", userId);
        }
        // userKey is appended as is; for example, userKey abc gives
        // .../withbyh/get?SSO_LOGIN_TGC=abc.
        url = url + "?SSO_LOGIN_TGC=" + userKey;
        request.setMethodUrl(url);
        request.addHeaderParam("Content-Type", "application/json");
        // The map is serialized with Gson, for example {"username": userId}, to match the JSON
        // content type header.
        request.setBody(JsonUtil.getJsonStringByGson(body));
        request.setINetResultListener(result);
        request.doRequestAsyn();
    }


    /**
     * 获得角色列表
     *
     * @param body
     * @param openId
     * @param tag
     * @param result
     */
    public static void requesetLoginRoleList(SCLoginRoleListRequestBean body, String openId,
                                             String tag, INetResultListener result) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setTag(tag);
        request.setClazz(HttpLoginRoleListParser.class);
        request.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        request.setMethodUrl(HTTP_LOGIN_ROLE_LIST + "?" + SSO_LOGIN_TGC + "=" + openId);
        request.addHeaderParam("Content-Type", "application/json");
        // Unlike in requestUnFocus, the body bean is handed to setBody here without being
        // serialized first.
        request.setBody(body);
        request.setINetResultListener(result);
        request.doRequestAsyn();
    }

    /**
     * 发短信
     *
     * @param openId SSO_LOGIN_TGC 参数值
     * @param tag
     * @param result
     */
    public static void requesetLoginSmsCode(SCLoginSmsCodeRequestBean body, String openId,
                                            String nsrType, String roleTypeId, boolean isMultiCompanySwitch, String tag, INetResultListener result) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setTag(tag);
        request.setClazz(HttpObjectParser.class);
        request.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        // The endpoint is chosen from nsrType, roleTypeId and isMultiCompanySwitch. For example,
        // enterprise, 05, true gives the multi-company registered endpoint, and enterprise, 04,
        // false gives the single unregistered one. Any combination not listed, such as enterprise
        // with 02, leaves url empty.
        String url = "";
        if (TextUtils.equals(nsrType, "enterprise")) {
            //企业
            if (TextUtils.equals(roleTypeId, "05")) {
                //已经注册的
                //切换户和正常登陆需要区分接口
                if(isMultiCompanySwitch){
                    url = HTTP_LOGIN_SMS_CODE_COMPANY_REGISTER_MULTI;
                }else{
                    url = HTTP_LOGIN_SMS_CODE_COMPANY_REGISTER;
                }
            } else if (TextUtils.equals(roleTypeId, "04")) {
                //未注册的
                //切换户和正常登陆需要区分接口
                if(isMultiCompanySwitch){
                    url = HTTP_LOGIN_SMS_CODE_COMPANY_UNGEGISTER_MULTI;
                }else{
                    url = HTTP_LOGIN_SMS_CODE_COMPANY_UNGEGISTER;
                }
            }
        } else if (TextUtils.equals(nsrType, "personal")) {
            // For personal users, 02 picks the registered endpoint and 01 the unregistered one;
            // HTTP_LOGIN_SMS_CODE_PERSON_REGISTER has the same path as HTTP_LOGIN_SMS_CODE_PERSON.
            if (TextUtils.equals(roleTypeId, "02")) {
                //注册了
                url = HTTP_LOGIN_SMS_CODE_PERSON_REGISTER;
            } else if (TextUtils.equals(roleTypeId, "01")) {
                //未注册
                url = HTTP_LOGIN_SMS_CODE_PERSON_UNREGISTER;
            }
        } else if (TextUtils.equals(nsrType, "third")) {
            // Third-party users default to the endpoint with phone verification. They switch to
            // the without-password endpoint only for roleTypeId 02 or 04, whatever
            // isMultiCompanySwitch is.
            url = HTTP_LOGIN_SMS_CODE_THIRD;
            if (TextUtils.equals(roleTypeId, "02") || TextUtils.equals(roleTypeId, "04")) {
                url = HTTP_LOGIN_SMS_CODE_THIRD_NOPWD;
            }
        }
        // The TGC parameter is added after routing, so it is present even when url is empty.
        url = url + "?SSO_LOGIN_TGC=" + openId;

        // 有验证码时，在接口上带上验证码
        if (!TextUtils.isEmpty(body.getCaptcha())) {
            // body must be non-null because getCaptcha() is called on it. A non-empty captcha adds
            // cType=0003 and solarCaptcha as extra query parameters; for example, captcha 1234
            // gives ...?SSO_LOGIN_TGC=id&cType=0003&solarCaptcha=1234.
            url = url + "&" + "cType=0003" + "&" + "solarCaptcha=" + body.getCaptcha();
        }

        request.setMethodUrl(url);
        request.addHeaderParam("Content-Type", "application/json");
        request.setBody(body);
        request.setINetResultListener(result);
        request.doRequestAsyn();
    }

    /**
     * 登录
     *
     * @param body
     * @param openId
     * @param extra
     * @param alias
     * @param tag
     * @param result
     */
    public static void requesetLogin(SCLoginRequestBean body, String openId, String extra,
                                     String alias, String tag, INetResultListener result) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        // HttpStringParser returns its data field after the parent parse.
        request.setClazz(HttpStringParser.class);
        request.setTag(tag);
        request.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        request.setMethodUrl(HTTP_LOGIN + "?" + SSO_LOGIN_TGC + "=" + openId);
        request.addHeaderParam("Content-Type", "application/json");

        try {
            // The bean is serialized with Gson and read back as a JSONObject so that fields can be
            // added; channelAlias is set to appPlatform for every alias.
            JSONObject bodyJson = new JSONObject(JsonUtil.getJsonStringByGson(body));
            bodyJson.put("channelAlias", "appPlatform");


            // For example, alias appPersonFPLogin is in both sets, so the body gains loginType
            // finger plus osType, deviceType and osRelease. appThirdLogin gains only the three
            // device fields. Any other alias, including null, sends the body with only
            // channelAlias added.
            if (sTrackSolutionIdSet.contains(alias)) {
                try {
                    if (sFingerPrintLoginSolutionId.contains(alias)) {
                        bodyJson.put("loginType", "finger");
                    }

                    // 增加 osType/osRelease/deviceType(机型)信息
                    bodyJson.put("osType", "android");
                    bodyJson.put("deviceType", DeviceUtil.getModel());
                    bodyJson.put("osRelease", DeviceUtil.getRelease());

                    request.setBody(bodyJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                request.setBody(bodyJson.toString());
            }
            request.setINetResultListener(result);
            request.doRequestAsyn();
        } catch (JSONException e) {
            // If serializing the bean fails, the error is only printed and doRequestAsyn() is
            // never called, so the listener receives nothing for this call.
            e.printStackTrace();
        }
    }
}
