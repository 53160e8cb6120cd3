/*
 * Wraps a JCA PublicKey and tags it as ECDSA-256 or RSA-2048 from its algorithm name. getEncoded
 * serializes the key's two numbers, either the EC point's x and y or the RSA modulus and exponent.
 * Each number is written as a little-endian int length followed by its bytes.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.base;

import com.zenletra.sdk.authenticatorservice.compat.constants.KeyType;
import com.zenletra.sdk.authenticatorservice.compat.constants.PubkeyEncodeType;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;

import lombok.SneakyThrows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;

/**
 * IFAA 公钥对象
 * 设备/用户公钥
 *
 */
public class IFAAPubkey {

    /**
     * 公钥类型
     */
    private int keyType;

    /**
     * 公钥
     */
    private PublicKey ifaaKey;

    /**
     * The key type comes from a substring match on getAlgorithm(). If the name contains neither
     * "EC" nor "RSA", keyType keeps its default 0.
     */
    public IFAAPubkey(PublicKey ifaaKey) {
        if (ifaaKey.getAlgorithm().contains("EC")) {
            keyType = KeyType.KEY_ECDSA256.getValue();
        } else if (ifaaKey.getAlgorithm().contains("RSA")) {
            keyType = KeyType.KEY_RSA2048.getValue();
        }
        this.ifaaKey = ifaaKey;
    }

    public int getKeyType() {
        return keyType;
    }

    @SneakyThrows
    public byte[] getEncoded(int encodeType) {
        byte[] xOrModulus;
        byte[] yOrExponent;

        // encodeType is only checked against the two accepted values. The layout actually written
        // depends on keyType, not on which of the two was passed.
        if (encodeType != PubkeyEncodeType.KEY_ENCODE_ALG_RSA_2048_PSS_RAW.getValue()
                && encodeType != PubkeyEncodeType.KEY_ENCODE_ALG_ECC_NISTP256R1_X962_RAW.getValue()) {
            throw new AuthenticatorException("PubkeyEncodeType " + encodeType + " not support.");
        }

        if (keyType == KeyType.KEY_ECDSA256.getValue()) {
            ECPublicKey publicKey = (ECPublicKey) ifaaKey;
            // BigInteger.toByteArray gives minimal two's-complement bytes, so lengths vary. A
            // P-256 coordinate with its top bit set becomes 33 bytes with a leading zero, and a
            // small coordinate may be shorter than 32.
            xOrModulus = publicKey.getW().getAffineX().toByteArray();
            yOrExponent = publicKey.getW().getAffineY().toByteArray();
        } else if (keyType == KeyType.KEY_RSA2048.getValue()) {
            RSAPublicKey publicKey = (RSAPublicKey) ifaaKey;
            xOrModulus = publicKey.getModulus().toByteArray();
            yOrExponent = publicKey.getPublicExponent().toByteArray();
        } else {
            throw new AuthenticatorException("keyType " + keyType + " not support.");
        }

        // For example, an RSA-2048 modulus with its top bit set gives 257 bytes and exponent 65537
        // gives 3 bytes. The result is then 4+257+4+3 = 268 bytes.
        ByteBuffer keyBuffer = ByteBuffer.allocate(4 + xOrModulus.length + 4 + yOrExponent.length);
        keyBuffer.order(ByteOrder.LITTLE_ENDIAN);
        keyBuffer.putInt(xOrModulus.length);
        keyBuffer.put(xOrModulus);
        keyBuffer.putInt(yOrExponent.length);
        keyBuffer.put(yOrExponent);
        return keyBuffer.array();
    }
}
