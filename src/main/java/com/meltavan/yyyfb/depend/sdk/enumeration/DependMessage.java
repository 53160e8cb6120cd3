/*
 * Message table for SDK results, pairing an int code with a text. Codes are grouped by thousands:
 * 0 for success, -1000s for network, -2000s for parameters and initialisation, -3000s for liveness
 * detection, -4000s for co-signing, and -5000s for the JS bridge.
 */
package com.meltavan.yyyfb.depend.sdk.enumeration;

/**
 * SDK的消息表
 */
public enum DependMessage {
    SUCCESS(0, "成功"),

    HTTP_REQUEST_EXCEPTION(-1000, "网络异常"),
    HTTP_RESPONSE_EXCEPTION(-1001, "网络请求结果异常"),
    SERVICE_STOP(-1002, "该接口已停用，请访问新接口实现业务功能"),

    PARAM_EXCEPTION(-2000, "参数错误"),
    HAS_NOT_REGISTER_EXCEPTION(-2001, "未初始化，请返回后重新登录"),
    /**
     * The text contains a %s placeholder. getMsg returns it unformatted, so it stays in the
     * message unless the caller passes it through String.format.
     */
    MISMATCH_REGISTER_INFO_EXCEPTION(-2002, "请求地址错误，请返回后重新登录(%s)"),

    LIVE_DETECT_CANCEL(-3000, "检测被中断"),
    LIVE_DETECT_RESULT_NULL(-3001, "活体检测结果为空"),

    XT_SIGN_ERROR(-4000, "协签失败"),
    XT_SIGN_NO_CERT(-4001, "无证书"),

    JS_CALL_HANDLER_EXCEPTION(-5000, "JS调用Handler异常"),
    JS_SAVE_EXCEPTION(-5001, "JS存储数据异常"),
    JS_H5_CANCEL(-5002, "H5取消操作");


    private int code;
    private String msg;

    DependMessage(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
