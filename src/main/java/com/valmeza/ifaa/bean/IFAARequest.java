/*
 * Holds the fields of one request to the IFAA server, filled through setters. toJson serializes it
 * with Gson. toJsonAes wraps that JSON in AES-CBC when the ifaa.aes.key system property is set. It
 * hashes the key with SHA-256 to get 32 bytes and draws a fresh random IV on every call.
 */
package com.valmeza.ifaa.bean;

import android.util.Base64;

import com.valmeza.ifaa.utils.JSONHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A request to the IFAA server (CAP, REG_INIT, REG, AUTH_INIT, AUTH), sent as JSON.
 */
public class IFAARequest {

    /**
     * The setting with the app's key for the AES-wrapped form (toJsonAes); the server of the simple
     * flow holds the same key.
     */
    public static final String AES_KEY_SETTING = "ifaa.aes.key";

    private String ver;
    private String action;
    private String transId;
    private String transPayload;
    private String transType;
    private String userId;
    private String packageId;
    private String platform;
    private String deviceId;
    /**
     * As a primitive this is always serialized, as 0 when never set, while unset String fields are
     * left out under Gson's default settings.
     */
    private int authType;
    private String token;
    private String ifaaVer;
    private String bioInfo;
    private String ifaaMsg;
    private String syncRequest;

    public String toJson() {
        return JSONHelper.toJSON(this);
    }

    /**
     * The JSON encrypted with AES-256-CBC under SHA-256 of the app key (setting ifaa.aes.key), as
     * {"iv": Base64, "data": Base64}. Without a key the plain JSON is sent.
     */
    public String toJsonAes() {
        String json = toJson();
        // The key is read on every call, so a change to the property affects the next request.
        String key = System.getProperty(AES_KEY_SETTING);
        if (key == null || key.isEmpty()) {
            return json;
        }
        try {
            // SHA-256 yields 32 bytes whatever the key's length, which makes this AES-256.
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            // A new 16-byte IV, one AES block, on each call, so the same JSON encrypts to
            // different ciphertext.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            // Base64 text has no quotes or backslashes, so concatenation gives valid JSON without
            // escaping. Example: 100 bytes of JSON pad to 112 bytes of ciphertext.
            return "{\"iv\":\"" + Base64.encodeToString(iv, Base64.NO_WRAP) + "\",\"data\":\""
                    + Base64.encodeToString(enc, Base64.NO_WRAP) + "\"}";
        } catch (Exception e) {
            // Once a key is set, an encryption failure throws instead of falling back to the plain
            // JSON.
            throw new IllegalStateException(e);
        }
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransPayload(String transPayload) {
        this.transPayload = transPayload;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIfaaVer(String ifaaVer) {
        this.ifaaVer = ifaaVer;
    }

    public void setBioInfo(String bioInfo) {
        this.bioInfo = bioInfo;
    }

    public void setIfaaMsg(String ifaaMsg) {
        this.ifaaMsg = ifaaMsg;
    }

    public void setSyncRequest(String syncRequest) {
        this.syncRequest = syncRequest;
    }
}
