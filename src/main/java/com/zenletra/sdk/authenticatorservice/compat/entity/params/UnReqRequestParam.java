/*
 * Parses a deregistration request as a TLV directory and exposes its auth type and deregistration
 * data. It follows the same steps as the registration request parsing, but wraps the input in
 * ByteArray before decoding. Only a decode failure carries code 1001; every other failure throws
 * AuthenticatorException with a message alone. The constructor must succeed before either getter
 * is called.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;
import com.zenletra.sdk.util.ByteArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lombok.SneakyThrows;

public class UnReqRequestParam extends BaseRequestParam {

    @SneakyThrows
    public UnReqRequestParam(byte[] unRegRequest) {
        super();
        ByteArray request = ByteArray.wrap(unRegRequest);

        //get TLV structure
        tlvRequest = new TLV();
        try {
            tlvRequest.decode(request);
        } catch (TLVException e) {
            e.printStackTrace();
            throw new AuthenticatorException(1001, e);
        }
        // Reject an empty or non-directory structure; the field is cleared so it does not keep the
        // rejected TLV.
        if (tlvRequest.getLength() == 0 || tlvRequest.getValue().length == 0
                || !tlvRequest.isDirectory()) {
            tlvRequest = null;
            throw new AuthenticatorException("unRegRequest is null");
        }
    }

    @SneakyThrows
    public short getAuthType() {
        byte[] buffer = tlvRequest.getValueByTag(TagType.TAG_AUTH_TYPE.getValue());
        if (buffer == null) {
            throw new AuthenticatorException("Failed to read TAG_AUTH_TYPE");
        }

        // Exactly 4 bytes are required, but only the first two are read as a little-endian short:
        // 05 00 00 00 gives 5.
        if (buffer.length != Short.SIZE/8 * 2) {
            throw new AuthenticatorException("Unsupported data length " + buffer.length);
        }

        ByteBuffer bb = ByteBuffer.wrap(buffer);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getShort();
    }

    @SneakyThrows
    public byte[] getDeregData() {
        // Returned as is, with no length check; only a missing tag is an error.
        byte[] buffer = tlvRequest.getValueByTag(TagType.TAG_DEREG_DATA.getValue());
        if (buffer == null) {
            throw new AuthenticatorException("Failed to read TAG_DEREG_DATA");
        }

        return buffer;
    }
}
