package com.valmeza.ifaa.bean;

/**
 * Keys of one sync session: AES key (masterSecret), its IV and the HMAC key.
 */
public class SessionKey {

    private byte[] masterSecret;
    private byte[] masterIv;
    private byte[] macSecret;

    public byte[] getMasterSecret() {
        return masterSecret;
    }

    public void setMasterSecret(byte[] masterSecret) {
        this.masterSecret = masterSecret;
    }

    public byte[] getMasterIv() {
        return masterIv;
    }

    public void setMasterIv(byte[] masterIv) {
        this.masterIv = masterIv;
    }

    public byte[] getMacSecret() {
        return macSecret;
    }

    public void setMacSecret(byte[] macSecret) {
        this.macSecret = macSecret;
    }
}
