package com.app.baseframework.web.bean;

/**
 * The error sent with a failed answer to the page (SMGNativeJS.nativeCallback's fourth argument, as JSON).
 */
public class JsErrorBean {
    /** The code of a request type that no interceptor handles. */
    public static final String CODE_NOT_SUPPORTED = "404";

    private String code = "error";
    private String msg = "";

    public JsErrorBean() {
    }

    public JsErrorBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
