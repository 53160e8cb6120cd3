/*
 * Checks the TLV codec byte by byte. Each node is a two-byte little-endian tag, then a two-byte
 * little-endian length, then its value or its encoded children. Decoding must rebuild the same
 * tree, return null for a tag that is absent, and throw TLVException on input shorter than its
 * declared length.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;

import org.junit.Test;

import java.util.Arrays;

public class TLVTest {

    private static TLV leaf(int tag, byte[] value) {
        TLV tlv = new TLV(tag);
        tlv.setValue(value);
        return tlv;
    }

    @Test
    public void nestedTlvEncodesLittleEndianAndDecodesBack() {
        TLV root = new TLV(0x3401);
        root.setChildren(Arrays.asList(leaf(0x9001, "abc".getBytes()), leaf(0x9002, new byte[]{1, 2})));

        byte[] encoded = root.encode();
        // The root length is 13: each child has a 4-byte header, plus 3 value bytes for the first
        // and 2 for the second, so 7 + 6.
        assertArrayEquals(new byte[]{0x01, 0x34, 13, 0,
                0x01, (byte) 0x90, 3, 0, 'a', 'b', 'c',
                0x02, (byte) 0x90, 2, 0, 1, 2}, encoded);

        TLV decoded = new TLV();
        decoded.decode(encoded);
        assertEquals(0x3401, decoded.getTag());
        assertEquals(2, decoded.getChildren().size());
        assertArrayEquals("abc".getBytes(), decoded.getValueByTag(0x9001));
        assertArrayEquals(new byte[]{1, 2}, decoded.getValueByTag(0x9002));
        // A tag that is absent gives null rather than an exception.
        assertNull(decoded.findByTag(0x9003));
    }

    @Test
    public void truncatedInputIsRejected() {
        try {
            // This node declares a length of 5, but only one byte follows, so decode throws
            // TLVException. If it returned normally, fail() would end the test as failed.
            new TLV().decode(new byte[]{0x01, (byte) 0x90, 5, 0, 'a'});
            fail();
        } catch (TLVException expected) {
        }
    }
}
