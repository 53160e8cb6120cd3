package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * @category 登录成功的结果
 */
public class LoginResult {
    /**
     * Every field defaults to an empty string rather than null, so an absent value reads as empty.
     */
    public String access_token = "";//access_token 分配给用户唯一标识
    public String refresh_token = "";//refresh_token 刷新 access_token 令牌,适用于 SDK 实现两级认证和图像采集请求时不需要同时提交 access_token
    //    （非必填项在无如下 3 个字段情况下，提交 access_token 必须与 uuid 一同提交）
    public String expires_in = "";//access_token 失效时间
    public String token_type = "";//access_token 类型等于 bearer
    public String scope = "";// 0：未升级 2：已升级
    public String code = "";// 0000：成功
}
