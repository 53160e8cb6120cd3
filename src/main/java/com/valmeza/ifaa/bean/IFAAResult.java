package com.valmeza.ifaa.bean;

/**
 * The outcome of an IFAA step: code "0" carries the message to send on, any other code an error
 * text (see IFAAUtil for the meaning of each code).
 */
public class IFAAResult {

    private String code;
    private String msg;

    public IFAAResult() {
        this("0", null);
    }

    public IFAAResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public void init(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "IFAAResult{code=" + code + ", msg=" + msg + "}";
    }
}
