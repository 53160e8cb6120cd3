/*
 * Assembles a signed authentication response. The constructor gathers the token and challenge from
 * the request, the device id, and the auth version, current auth type and auth info from
 * AuthInfoManager, plus a fixed security level. genResponseEncode builds the signed-data TLV and
 * signs its encoded value with the user key named by the token. It then wraps the signed data,
 * signature and algorithm into one auth-response TLV. sign and signAlgorithm are set only inside
 * doSignature, so the signature and algorithm TLVs must be built after it runs.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import android.content.Context;

import com.zenletra.sdk.authenticatorservice.compat.constants.SecureLevel;
import com.zenletra.sdk.authenticatorservice.compat.constants.SignAlgType;
import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthInfoManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.UserManager;
import com.zenletra.sdk.util.DataUtils;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证返回参数
 *
 */
public class AuthResponseParam {

    private AuthRequestParam authRequestParam;
    /**
     * 用户密钥token
     */
    private byte[] userToken;
    /**
     * 挑战值
     */
    private byte[] challenge;
    /**
     * 设备id
     */
    private byte[] deviceId;
    /**
     * 认证接口版本
     */
    private byte[] authVersion;
    /**
     * 认证类型
     */
    private byte[] regType;
    /**
     * 认证信息
     */
    private byte[] authInfo;
    /**
     * 安全能力等级
     */
    private byte[] level;
    /**
     * 签名结果
     */
    private byte[] sign;
    /**
     * 签名方式
     */
    private byte[] signAlgorithm;

    /**
     * Throws 1001 if the request lacks TAG_TOKEN or TAG_CHALLENGE, because those base getters
     * reject missing tags. The auth type and info are snapshotted here, so later changes in
     * AuthInfoManager do not reach this response.
     */
    public AuthResponseParam(Context context, AuthRequestParam authRequestParam) {
        this.authRequestParam = authRequestParam;
        this.userToken = authRequestParam.getToken();
        this.challenge = authRequestParam.getChallenge();
        this.deviceId = DeviceManager.getDeviceIdOrg(context);
        this.authVersion = AuthInfoManager.getInstance().getAuthVersion();
        // Int values are stored as little-endian bytes so they can go straight into TLV values.
        this.regType = DataUtils.intToLittleEndian(AuthInfoManager.getInstance().getCurrentAuthType());
        this.authInfo = calAuthInfo();
        this.level = DataUtils.intToLittleEndian(SecureLevel.IFAA_SECURE_LEVEL.SECURITY_LEVEL_KEYSTORE_PER_DEVICE.getValue());
    }

    /**
     * 获取当前认证信息
     */
    private byte[] calAuthInfo() {
        return AuthInfoManager.getInstance().getCurrentAuthInfo();
    }

    /**
     * 生成签名后的认证返回数据
     */
    public byte[] genResponseEncode() {
        // The bytes that are signed are the same encodeValue output used inside the response. A
        // verifier can therefore check the signature against the signed-data TLV's value.
        TLV signedDataTlv = genSignDataTlv();
        byte[] signedData = signedDataTlv.encodeValue();
        doSignature(signedData);

        // Java evaluates arguments left to right after doSignature has returned, so genSignAlgTlv
        // and genSignTlv read the fields it just set.
        return genAuthResTlv(signedDataTlv, genSignAlgTlv(), genSignTlv()).encode();
    }

    /**
     * 签名操作
     */
    @SneakyThrows
    private void doSignature(byte[] data) {
        // Error 1005 means no key entry exists for this token. Any failure while choosing the
        // algorithm or signing is wrapped as 1006.
        if (!UserManager.isKeyEntry(userToken)) {
            throw new AuthenticatorException(1005, "User key not initialized");
        }
        try {
            String keyAlgorithm = UserManager.getKeyAlgorithm(userToken);
            // The algorithm is picked by substring match on the key's algorithm name. If the name
            // contains neither "EC" nor "RSA", signAlgorithm stays null while signing still runs.
            if (keyAlgorithm.contains("EC")) {
                signAlgorithm = DataUtils.intToLittleEndian(SignAlgType.SIGN_ALG_ECDSA_SHA256_RAW.getValue());
            } else if (keyAlgorithm.contains("RSA")) {
                signAlgorithm = DataUtils.intToLittleEndian(SignAlgType.SIGN_ALG_RSA_SHA256_RAW.getValue());
            }
            sign = UserManager.sign(keyAlgorithm, userToken, data);
        } catch (Exception e) {
            throw new AuthenticatorException(1006, e);
        }
    }

    private TLV genSignDataTlv() {
        // The order of these children is the order of the signed bytes, so reordering them changes
        // what the signature covers. The capacity of 10 is only an initial size.
        List<TLV> children = new ArrayList<>(10);
        // 认证接口版本
        TLV authVersionTlv = new TLV(TagType.TAG_AUTH_VERSION.getValue());
        authVersionTlv.setValue(authVersion);
        children.add(authVersionTlv);
        //用户密钥token
        TLV tokenTlv = new TLV(TagType.TAG_TOKEN.getValue());
        tokenTlv.setValue(userToken);
        children.add(tokenTlv);
        // 挑战值
        TLV challengeTlv = new TLV(TagType.TAG_CHALLENGE.getValue());
        challengeTlv.setValue(challenge);
        children.add(challengeTlv);
        // 设备id
        TLV deviceIdTlv = new TLV(TagType.TAG_DEVICE_ID.getValue());
        deviceIdTlv.setValue(deviceId);
        children.add(deviceIdTlv);
        //认证类型
        TLV regTypeTlv = new TLV(TagType.TAG_AUTH_TYPE.getValue());
        regTypeTlv.setValue(regType);
        children.add(regTypeTlv);
        // 认证信息
        TLV authInfoTlv = new TLV(TagType.TAG_AUTHINFO.getValue());
        authInfoTlv.setValue(authInfo);
        children.add(authInfoTlv);
        // 安全能力等级
        TLV securityLevelTlv = new TLV(TagType.TAG_LEVEL.getValue());
        securityLevelTlv.setValue(level);
        children.add(securityLevelTlv);

        TLV signDataTlv = new TLV(TagType.TAG_SIGNED_DATA.getValue());
        signDataTlv.setChildren(children);
        // The value is filled from the children's encoding, so this TLV carries both its child
        // list and the flat bytes.
        signDataTlv.setValue(signDataTlv.encodeValue());

        return signDataTlv;
    }

    private TLV genSignAlgTlv() {
        TLV signAlgTlv = new TLV(TagType.TAG_SIGN_ALGORITHM.getValue());
        signAlgTlv.setValue(signAlgorithm);
        return signAlgTlv;
    }

    private TLV genSignTlv() {
        TLV signTlv = new TLV(TagType.TAG_SIGNATURE.getValue());
        signTlv.setValue(sign);
        return signTlv;
    }

    private TLV genAuthResTlv(TLV signDataTlv, TLV signAlgTlv, TLV signTlv) {
        List<TLV> children = new ArrayList<TLV>();
        children.add(signDataTlv);
        // The children go in as signed data, signature, then algorithm, which is not the order of
        // this method's parameters.
        children.add(signTlv);
        children.add(signAlgTlv);

        TLV authRes = new TLV(TagType.TAG_AUTH_RESPONSE.getValue());
        authRes.setChildren(children);
        authRes.setValue(authRes.encodeValue());

        return authRes;
    }
}
