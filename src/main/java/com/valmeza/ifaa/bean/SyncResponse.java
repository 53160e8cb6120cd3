package com.valmeza.ifaa.bean;

/**
 * The server's key sync answer: the keys encrypted with the session key (Base64).
 */
public class SyncResponse {

    private KeyExchange keyExchange;
    private String encIfaaKey;
    private String encHwkey;
    private String encAuthInfo;

    public KeyExchange getKeyExchange() {
        return keyExchange;
    }

    public String getEncIfaaKey() {
        return encIfaaKey;
    }

    public String getEncHwkey() {
        return encHwkey;
    }

    public String getEncAuthInfo() {
        return encAuthInfo;
    }
}
