/*
 * Runs certificate login as a chain of asynchronous calls, each started from the previous step's
 * success callback. The steps are: check the certificate, have the cloud-signing SDK build a
 * client hello, send it to the server for a server hello, and have the SDK build client
 * authentication data from that hello. That data then goes to the server for authentication.
 * Success ends in a CredibleAuthSDK.response carrying the parsed LoginResult, and each failure
 * branch reports through the private response helper with an error code and message. Several
 * nested callbacks read certParam, so its mobile, creditCode, pin, appToken and relatedType must
 * be set before the call.
 */
package com.meltavan.yyyfb.depend.sdk.util.cert;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.CertLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.ServerAuthParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.ServerHelloParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.LoginResult;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.ServerHelloResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.CheckCertResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.ResponseUtil;
import com.byzk.cloudsignsdk.apis.SafetyShieldApis;
import com.byzk.cloudsignsdk.retrofit.OnLoadingListener;
import com.byzk.cloudsignsdk.vo.ResultVO;
import com.google.gson.reflect.TypeToken;

/**
 * @Description 云签名证书登录帮助类
 */
public class XtSignUtil {

    /**
     * Returns at once; the outcome arrives later through CredibleAuthSDK.response, not as a return
     * value.
     */
    public static void certLogin(CertLoginParam certParam) {
        /*校验证书*/
        SafetyShieldApis.getInstance().checkCert("1", certParam.mobile, certParam.creditCode, new OnLoadingListener() {
            @Override
            public void onComplete(ResultVO resultVO) {
                /*校验证书异常*/
                if (CheckCertResult.OK.getValue() != resultVO.getFlag()) {
                    XtSignUtil.response(DependMessage.XT_SIGN_NO_CERT.getCode(), CheckCertResult.getNameByValue(resultVO.getFlag()));
                    return;
                }
                /*调用云签名，生成客户端hello*/
                SafetyShieldApis.getInstance().clientHello("1", certParam.mobile, certParam.creditCode, certParam.pin, new OnLoadingListener() {
                    @Override
                    public void onComplete(ResultVO resultVO) {
                        /*服务端hello*/
                        ServerHelloParam helloParam = new ServerHelloParam();
                        // The SDK's data string becomes server_client_hello; the caller's appToken
                        // is sent with both server calls.
                        helloParam.server_client_hello = resultVO.getData();
                        helloParam.appToken = certParam.appToken;
                        ApiManage.getInstance().serverHello(helloParam, new RxStringListener() {
                            @Override
                            public void onNext(String response) {
                                /*解析服务端hello的结果*/
                                ServerHelloResult serverHelloResult = ResponseUtil.getDatagram(response, new TypeToken<ServerHelloResult>() {
                                }.getType());
                                if (null == serverHelloResult) {
                                    XtSignUtil.response(DependMessage.HTTP_RESPONSE_EXCEPTION.getCode(), DependMessage.HTTP_RESPONSE_EXCEPTION.getMsg());
                                    return;
                                }
                                /*调用云签名，生成客户端认证信息*/
                                SafetyShieldApis.getInstance().clientAuth(serverHelloResult.serverHelloResult, serverHelloResult.uuid, new OnLoadingListener() {
                                    @Override
                                    public void onComplete(ResultVO resultVO) {
                                        /*服务端认证*/
                                        ServerAuthParam authParam = new ServerAuthParam();
                                        /*登录持久令牌*/
                                        authParam.appToken = certParam.appToken;
                                        /*业务角色*/
                                        authParam.relatedType = certParam.relatedType;
                                        /*唯一流水号*/
                                        authParam.uuid = serverHelloResult.uuid;
                                        /*客户端认证信息*/
                                        authParam.str_client_auth = resultVO.getData();
                                        /*用户类型*/
                                        authParam.user_type = "1";
                                        /*POST类型*/
                                        authParam.post_type = "1";
                                        /*登录类型*/
                                        authParam.login_type = "0";
                                        ApiManage.getInstance().serverAuth(authParam, new RxStringListener() {
                                            @Override
                                            public void onNext(String response) {
                                                /*认证成功返回登录结果*/
                                                LoginResult loginResult = ResponseUtil.getDatagram(response, new TypeToken<LoginResult>() {
                                                }.getType());
                                                if (null == loginResult) {
                                                    XtSignUtil.response(DependMessage.HTTP_RESPONSE_EXCEPTION.getCode(), DependMessage.HTTP_RESPONSE_EXCEPTION.getMsg());
                                                    return;
                                                }
                                                // Only this path reports success, with the parsed
                                                // LoginResult as its data.
                                                DependResult<LoginResult> dependResult = new DependResult<>();
                                                dependResult.code = DependMessage.SUCCESS.getCode();
                                                dependResult.msg = DependMessage.SUCCESS.getMsg();
                                                dependResult.data = loginResult;
                                                CredibleAuthSDK.getInstance().response(dependResult);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // The throwable is cast to ApiFailedException to
                                                // read its code, so this relies on the API layer
                                                // delivering that type; its code and message are
                                                // passed on unchanged.
                                                XtSignUtil.response(((ApiFailedException) e).getCode(), e.getMessage());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String exMessage) {
                                        // Every SDK failure shares the XT_SIGN_ERROR code, with
                                        // the SDK's message appended by formatError.
                                        XtSignUtil.response(DependMessage.XT_SIGN_ERROR.getCode(), XtSignUtil.formatError(exMessage));
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                XtSignUtil.response(((ApiFailedException) e).getCode(), e.getMessage());
                            }

                        });
                    }

                    @Override
                    public void onFailure(String exMessage) {
                        XtSignUtil.response(DependMessage.XT_SIGN_ERROR.getCode(), XtSignUtil.formatError(exMessage));
                    }
                });
            }

            @Override
            public void onFailure(String exMessage) {
                XtSignUtil.response(DependMessage.XT_SIGN_ERROR.getCode(), XtSignUtil.formatError(exMessage));
            }

        });
    }

    /**
     * Failure reports still carry an empty LoginResult rather than null data.
     */
    private static void response(int code, String msg) {
        DependResult<LoginResult> dependResult = new DependResult<>();
        dependResult.code = code;
        dependResult.msg = msg;
        dependResult.data = new LoginResult();
        CredibleAuthSDK.getInstance().response(dependResult);
    }

    /**
     * Example: an SDK message "timeout" gives XT_SIGN_ERROR's message followed by "（timeout）" in
     * full-width parentheses.
     */
    public static String formatError(String exMessage) {
        return DependMessage.XT_SIGN_ERROR.getMsg() + String.format("（%s）", exMessage);
    }

}
