/*
 * Parses a little-endian binary certificate blob into its RSA-style public key parts and
 * signature. The constructor does all the work in one pass: it reads an int count and an int
 * encoding algorithm, then three length-prefixed fields (modulus, exponent, signature). It then
 * rebuilds a chain blob from the modulus and exponent only. The getters return the internal arrays
 * as they are.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.base;

import com.zenletra.sdk.authenticatorservice.compat.constants.CertEncodeType;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;

import lombok.SneakyThrows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * IFAA 证书对象
 * 设备证书公钥
 *
 */
public class IFAACert {

    /**
     * 设备证书公钥模N
     */
    private byte[] modulus;

    /**
     * 设备证书公钥指数E
     */
    private byte[] publicExponent;

    /**
     * 证书签名
     */
    private byte[] sign;

    /**
     * 证书编码算法
     */
    private int certAlgEncode;

    /**
     * 证书链
     */
    private byte[] certChain;

    @SneakyThrows
    public IFAACert(byte[] certEncode) {
        ByteBuffer buffer = ByteBuffer.wrap(certEncode);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        //证书数量
        int certCount = buffer.getInt();
        if (certCount < 1) {
            throw new AuthenticatorException(1001, "certCount " + certCount + " not support.");
        }
        //证书编码算法
        certAlgEncode = buffer.getInt();
        if (CertEncodeType.CERT_ENCODE_ALG_IFAA.getValue() != certAlgEncode) {
            throw new AuthenticatorException(1001, "certAlgEncode " + certAlgEncode + "not support.");
        }

        //解析证书信息
        //公钥模N
        modulus = readLengthPrefixed(buffer);
        //公钥指数E
        publicExponent = readLengthPrefixed(buffer);

        //证书签名
        sign = readLengthPrefixed(buffer);

        //拼装证书链
        certChain = createCertChain();
    }

    /**
     * Rejects negative lengths and lengths larger than what is left before allocating. For
     * example, a length of 300 with 200 bytes remaining throws 1001.
     */
    private static byte[] readLengthPrefixed(ByteBuffer buffer) throws AuthenticatorException {
        int length = buffer.getInt();
        if (length < 0 || length > buffer.remaining()) {
            throw new AuthenticatorException(1001, "Invalid data length " + length);
        }
        byte[] data = new byte[length];
        buffer.get(data);
        return data;
    }

    /**
     * 拼装证书链：公钥模N与指数E，各自带长度前缀
     */
    private byte[] createCertChain() {
        //拼接证书信息
        ByteBuffer certChainBuffer = ByteBuffer.allocate(4 + modulus.length + 4 + publicExponent.length);
        // For a 256-byte modulus and a 3-byte exponent the buffer is 4+256+4+3 = 267 bytes. It
        // uses the same little-endian prefixes that readLengthPrefixed parses, and the signature
        // is not included.
        certChainBuffer.order(ByteOrder.LITTLE_ENDIAN);
        certChainBuffer.putInt(modulus.length);
        certChainBuffer.put(modulus);
        certChainBuffer.putInt(publicExponent.length);
        certChainBuffer.put(publicExponent);

        // The buffer is filled exactly to capacity, so the backing array has no trailing unused
        // bytes.
        return certChainBuffer.array();
    }

    public byte[] getN() {
        return modulus;
    }

    public byte[] getE() {
        return publicExponent;
    }

    public byte[] getSign() {
        return sign;
    }

    public int getCertAlgEncode() {
        return certAlgEncode;
    }

    public byte[] getCertChain() {
        return certChain;
    }
}
