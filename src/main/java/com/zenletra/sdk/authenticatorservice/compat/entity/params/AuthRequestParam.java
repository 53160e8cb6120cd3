/*
 * Decodes an authentication request TLV and reads its auth type and auth data. The token,
 * challenge and other common fields come from BaseRequestParam getters, which read the same
 * tlvRequest.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;

import lombok.SneakyThrows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 认证请求参数
 *
 */
public class AuthRequestParam extends BaseRequestParam {

    /**
     * Repeats the base decoding through the implicit no-argument super constructor. A decode
     * failure becomes 1001. A top-level TLV that is zero-length, empty-valued or not a directory
     * is rejected and tlvRequest is cleared.
     */
    @SneakyThrows
    public AuthRequestParam(byte[] data) {
        tlvRequest = new TLV();
        try {
            tlvRequest.decode(data);
        } catch (TLVException e) {
            e.printStackTrace();
            throw new AuthenticatorException(1001, e);
        }

        // 判断请求数据是否合法
        if (tlvRequest.getLength() == 0 || tlvRequest.getValue().length == 0 || !tlvRequest.isDirectory()) {
            tlvRequest = null;
            throw new AuthenticatorException("authRequest is null");
        }
    }

    @SneakyThrows
    public short getAuthType() {
        byte[] typeBytes = tlvRequest.getValueByTag(TagType.TAG_AUTH_TYPE.getValue());
        if (typeBytes == null) {
            throw new AuthenticatorException("Failed to read TAG_AUTH_TYPE");
        }
        // The value must be exactly 4 bytes, but only the first two are read as a little-endian
        // short. For example, 02 00 00 00 gives 2, and the upper two bytes are ignored.
        if (typeBytes.length != 4) {
            throw new AuthenticatorException("Unsupported data length " + typeBytes.length);
        }

        ByteBuffer buffer = ByteBuffer.wrap(typeBytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        return buffer.getShort();
    }

    @SneakyThrows
    public byte[] getAuthData() {
        // Only a missing tag is rejected; an empty value array is returned as is.
        byte[] authDataBytes = tlvRequest.getValueByTag(TagType.TAG_AUTH_DATA.getValue());
        if (authDataBytes == null) {
            throw new AuthenticatorException("Failed to read TAG_AUTH_DATA");
        }

        return authDataBytes;
    }
}
