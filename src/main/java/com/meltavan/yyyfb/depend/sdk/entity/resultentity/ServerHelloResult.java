package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * @category 服务问候(响应) key加密秘钥
 */
public class ServerHelloResult {

    /**
     * Json中字段为 serverHelloResult
     */
    public String serverHelloResult;
    /**
     * Json中字段为 uuid
     */
    public String uuid;
}
