package com.valmeza.ifaa.bean;

import com.valmeza.ifaa.utils.JSONHelper;

/**
 * The IFAA server's answer: code ("0000" is success), msg (the Base64 TA message, or the error
 * text), action, token, and an optional key sync answer and deregistration message.
 */
public class IFAAResponse {

    private String code;
    private String msg;
    private String action;
    private String token;
    private String syncResponse;
    private String unRegMsg;

    /** Null when the text is no IFAA response. */
    public static IFAAResponse fromJson(String json) {
        try {
            return JSONHelper.parseObject(json, IFAAResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAction() {
        return action;
    }

    public String getToken() {
        return token;
    }

    public String getSyncResponse() {
        return syncResponse;
    }

    public String getUnRegMsg() {
        return unRegMsg;
    }
}
