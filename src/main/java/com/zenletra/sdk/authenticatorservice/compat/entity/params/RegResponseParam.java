/*
 * Builds the signed registration response for a parsed registration request. The constructor fills
 * byte-array fields from the request's token and challenge, the device id, and the current auth
 * version, type and info. It also stores the user's public key with its type and encoding codes,
 * with numeric codes stored as little-endian integers. genResponseEncode then packs ten of these
 * fields into a KRD TLV and signs the KRD's encoded value with the device key. Finally it wraps
 * the KRD, the signature and the signature algorithm into one registration-response TLV. The
 * signature fields stay unset until doSignature runs inside genResponseEncode.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import android.content.Context;

import com.zenletra.sdk.authenticatorservice.compat.constants.KeyType;
import com.zenletra.sdk.authenticatorservice.compat.constants.PubkeyEncodeType;
import com.zenletra.sdk.authenticatorservice.compat.constants.SecureLevel;
import com.zenletra.sdk.authenticatorservice.compat.constants.SignAlgType;
import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.base.IFAAPubkey;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthInfoManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.UserManager;
import com.zenletra.sdk.util.DataUtils;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class RegResponseParam {
    private byte[] userToken;
    private byte[] challenge;
    private byte[] deviceId;
    private byte[] authVersion;
    private byte[] regType;
    private byte[] regInfo;


    /**
     * Key description fields, all derived in the constructor from the user's public key.
     */
    private byte[] keyType;
    private byte[] pubkeyAlgEncode;
    private byte[] ifaaPubkey;
    private byte[] level;

    /**
     * Set only by doSignature, so they are empty until genResponseEncode has signed the KRD.
     */
    private byte[] signAlgorithm;
    private byte[] sign;

    @SneakyThrows
    public RegResponseParam(Context context, RegRequestParam regRequest) {
        userToken = regRequest.getToken();
        challenge = regRequest.getChallenge();
        deviceId = DeviceManager.getDeviceIdOrg(context);
        authVersion = AuthInfoManager.getInstance().getAuthVersion();
        regType = DataUtils.intToLittleEndian(AuthInfoManager.getInstance().getCurrentAuthType());
        regInfo = AuthInfoManager.getInstance().getCurrentAuthInfo();

        // Registration needs an existing user key for this token; without one, error 1005 is
        // raised before any public key lookup, and a lookup failure becomes error 1000.
        if (!UserManager.isKeyEntry(userToken)) {
            throw new AuthenticatorException(1005,
                    "User key not found.");
        }

        PublicKey publicKey;
        try {
            publicKey = UserManager.getPubkey(userToken);
        } catch (Exception e) {
            throw new AuthenticatorException(1000, e);
        }
        IFAAPubkey mIFAAPublicKey = new IFAAPubkey(publicKey);

        int keyTypeEncode;
        int alg;
        // The key algorithm decides both the key type code and the public-key encoding code, and
        // the same alg value is passed to IFAAPubkey.getEncoded below; only "EC" and "RSA" match
        // exactly, and any other algorithm raises error 1002.
        if (publicKey.getAlgorithm().equals("EC")) {
            keyTypeEncode = KeyType.KEY_ECDSA256.getValue();
            keyType = DataUtils.intToLittleEndian(keyTypeEncode);
            alg = PubkeyEncodeType.KEY_ENCODE_ALG_ECC_NISTP256R1_X962_RAW.getValue();
        } else if (publicKey.getAlgorithm().equals("RSA")) {
            keyTypeEncode = KeyType.KEY_RSA2048.getValue();
            keyType = DataUtils.intToLittleEndian(keyTypeEncode);
            alg = PubkeyEncodeType.KEY_ENCODE_ALG_RSA_2048_PSS_RAW.getValue();
        } else {
            throw new AuthenticatorException(1002,
                    "KeyType " + publicKey.getAlgorithm() + " not support.");
        }

        pubkeyAlgEncode = DataUtils.intToLittleEndian(alg);
        ifaaPubkey = mIFAAPublicKey.getEncoded(alg);

        // The security level is the per-device keystore level for both key types.
        level = DataUtils.intToLittleEndian(SecureLevel.IFAA_SECURE_LEVEL.SECURITY_LEVEL_KEYSTORE_PER_DEVICE.getValue());

    }

    /**
     * 生成reg响应TLV结构
     *
     * @return Reg响应TLV结构编码后的字节数组
     */
    public byte[] genResponseEncode() {
        TLV krdTlv = genKrdTlv();

        // The KRD's encoded value is the data that the device key signs, so the KRD must be built
        // before signing, and signing must finish before the two signature TLVs are built from
        // signAlgorithm and sign.
        byte[] krd = krdTlv.encodeValue();
        doSignature(krd);

        TLV signAlgTlv = genSignAlgTlv();
        TLV signTlv = genSignTlv();
        return genRegResTlv(krdTlv, signAlgTlv, signTlv).encode();
    }

    /**
     * 进行签名，并记录算法和签名数据.
     */
    @SneakyThrows
    private void doSignature(byte[] data) {
        // Error 1003 if no device key exists yet.
        if (!DeviceManager.isDeviceKeyExist()) {
            throw new AuthenticatorException(1003,
                    "Device key not initialized");
        }

        try {
            String algorithm = DeviceManager.getKeyAlgorithm();
            // The algorithm name is matched with contains, not equals; if it matches neither
            // branch, signAlgorithm is left unchanged while signing still runs, and any exception
            // from the lookup or signing becomes error 1004.
            if (algorithm.contains("EC")) {
                signAlgorithm = DataUtils.intToLittleEndian
                        (SignAlgType.SIGN_ALG_ECDSA_SHA256_RAW.getValue());
            } else if (algorithm.contains("RSA")) {
                signAlgorithm = DataUtils.intToLittleEndian
                        (SignAlgType.SIGN_ALG_RSA_SHA256_RAW.getValue());
            }
            sign = DeviceManager.signData(algorithm, data);
        } catch (Exception e) {
            throw new AuthenticatorException(1004, e);
        }
    }

    /**
     * Collects ten child tags in a fixed order under one TAG_KRD parent.
     */
    private TLV genKrdTlv() {
        TLV tlv;
        List<TLV> tlvs = new ArrayList<TLV>();

        tlv = new TLV(TagType.TAG_AUTH_VERSION.getValue());
        tlv.setValue(authVersion);
        tlvs.add(tlv);

        tlv = new TLV(TagType.TAG_TOKEN.getValue());
        tlv.setValue(userToken);
        tlvs.add(tlv);

        tlv = new TLV(TagType.TAG_PUB_ALG_ENCODE.getValue());
        tlv.setValue(pubkeyAlgEncode);
        tlvs.add(tlv);

        tlv = new TLV(TagType.TAG_PUBKEY.getValue());
        tlv.setValue(ifaaPubkey);
        tlvs.add(tlv);

        tlv = new TLV(TagType.TAG_KEY_TYPE.getValue());
        tlv.setValue(keyType);
        tlvs.add(tlv);

        tlv = new TLV(TagType.TAG_CHALLENGE.getValue());
        tlv.setValue(challenge);
        tlvs.add(tlv);

        tlv = new TLV(TagType.TAG_DEVICE_ID.getValue());
        tlv.setValue(deviceId);
        tlvs.add(tlv);

        tlv = new TLV(TagType.TAG_REG_TYPE.getValue());
        tlv.setValue(regType);
        tlvs.add(tlv);

        tlv = new TLV(TagType.TAG_REGINFO.getValue());
        tlv.setValue(regInfo);
        tlvs.add(tlv);

        tlv = new TLV(TagType.TAG_LEVEL.getValue());
        tlv.setValue(level);
        tlvs.add(tlv);

        tlv = new TLV(TagType.TAG_KRD.getValue());
        tlv.setChildren(tlvs);
        // The parent's value is set to its own encodeValue of the children, so the KRD carries
        // both the child list and their encoded bytes.
        tlv.setValue(tlv.encodeValue());

        return tlv;
    }

    private TLV genSignAlgTlv() {
        TLV tlv = new TLV(TagType.TAG_SIGN_ALGORITHM.getValue());
        tlv.setValue(signAlgorithm);
        return tlv;
    }

    private TLV genSignTlv() {
        TLV tlv = new TLV(TagType.TAG_SIGNATURE.getValue());
        tlv.setValue(sign);
        return tlv;
    }

    /**
     * Children are added as KRD, then signature, then signature algorithm; the value is filled
     * with the same setChildren then setValue(encodeValue()) step used for the KRD, before
     * genResponseEncode calls encode.
     */
    private TLV genRegResTlv(TLV krdTlv, TLV signAlgTlv, TLV signTlv) {
        List<TLV> tlvs = new ArrayList<TLV>();

        tlvs.add(krdTlv);
        tlvs.add(signTlv);
        tlvs.add(signAlgTlv);


        TLV regResTlv = new TLV(TagType.TAG_REG_RESPONSE.getValue());
        regResTlv.setChildren(tlvs);
        regResTlv.setValue(regResTlv.encodeValue());
        return regResTlv;
    }
}
