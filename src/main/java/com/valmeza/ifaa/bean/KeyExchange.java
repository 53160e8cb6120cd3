package com.valmeza.ifaa.bean;

/**
 * Key exchange of a key sync: the client sends its random and the master secret wrapped with the
 * server's transport key; the server answers with its random and the IV (Base64).
 */
public class KeyExchange {

    private IFAARandom random;
    private String masterSecret;
    private String masterIv;

    public IFAARandom getRandom() {
        return random;
    }

    public void setRandom(IFAARandom random) {
        this.random = random;
    }

    public String getMasterSecret() {
        return masterSecret;
    }

    public void setMasterSecret(String masterSecret) {
        this.masterSecret = masterSecret;
    }

    public String getMasterIv() {
        return masterIv;
    }
}
