/*
 * Parses a registration request byte array as a TLV directory and exposes its registration type
 * and registration data. The constructor must succeed before either getter is used, because both
 * read the decoded tlvRequest inherited from BaseRequestParam. Every failure, whether a decode
 * error, an empty or non-directory structure, or a missing or wrongly sized tag, raises
 * AuthenticatorException with code 1001.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lombok.SneakyThrows;

public class RegRequestParam extends BaseRequestParam {

    @SneakyThrows
    public RegRequestParam(byte[] regRequest) {
        super();

        //get TLV structure
        tlvRequest = new TLV();
        try {
            tlvRequest.decode(regRequest);
        } catch (TLVException e) {
            e.printStackTrace();
            throw new AuthenticatorException(1001, e);
        }
        // Reject a decoded TLV that has no content or is not a container of child tags; the field
        // is cleared first so it never keeps the rejected structure.
        if (tlvRequest.getLength() == 0 || tlvRequest.getValue().length == 0
                || !tlvRequest.isDirectory()) {
            tlvRequest = null;
            throw new AuthenticatorException(1001, "regRequest is null");
        }
    }

    @SneakyThrows
    public short getRegType() {
        byte[] buffer = tlvRequest.getValueByTag(TagType.TAG_REG_TYPE.getValue());
        if (buffer == null) {
            throw new AuthenticatorException(1001,
                    "Failed to read TAG_REG_TYPE");
        }

        // The tag value must be exactly 4 bytes (Short.SIZE/8 * 2), but only the first two are
        // read, as a little-endian short: bytes 02 00 00 00 give 2.
        if (buffer.length != Short.SIZE/8 * 2) {
            throw new AuthenticatorException(1001,
                    "Unsupported data length " + buffer.length);
        }

        ByteBuffer bb = ByteBuffer.wrap(buffer);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getShort();
    }

    @SneakyThrows
    public byte[] getRegData() {
        // Returned as is, with no length check; only a missing tag is an error.
        byte[] buffer = tlvRequest.getValueByTag(TagType.TAG_REG_DATA.getValue());
        if (buffer == null) {
            throw new AuthenticatorException(1001,
                    "Failed to read TAG_REG_DATA");
        }

        return buffer;
    }
}
