/*
 * Builds a registration request TLV that carries a token and a challenge. It creates the user key
 * pair for that token, imports a freshly generated RSA device key, and asks RegResponseParam for
 * the encoded answer. The checks cover the answer's first tag bytes, a KRD child that echoes the
 * token and challenge, and a SHA256withRSA signature over the KRD value that verifies with the
 * device public key.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenletra.sdk.authenticatorservice.compat.constants.KeyType;
import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RegResponseParamTest {

    /**
     * A leaf TLV holds raw value bytes and has no children.
     */
    private static TLV leaf(TagType tag, byte[] value) {
        TLV tlv = new TLV(tag.getValue());
        tlv.setValue(value);
        return tlv;
    }

    @Test
    public void registrationAnswerCarriesTheRequestAndIsSignedByTheDeviceKey() throws Exception {
        byte[] token = "user-token-1".getBytes();
        byte[] challenge = {9, 8, 7, 6};
        // The root node has tag 0x0002, and its only content is the two leaves set below.
        TLV request = new TLV(0x0002);
        request.setChildren(Arrays.asList(leaf(TagType.TAG_TOKEN, token), leaf(TagType.TAG_CHALLENGE, challenge)));
        RegRequestParam regRequest = new RegRequestParam(request.encode());

        UserManager.genKeyPair(token, KeyType.KEY_ECDSA256);
        // A new 2048-bit RSA pair is generated on every run, so the signature can verify only if
        // the answer was signed with this imported key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair deviceKey = generator.generateKeyPair();
        // getEncoded gives the private key in PKCS#8 form.
        assertTrue(DeviceManager.importDeviceKey(deviceKey.getPrivate().getEncoded()));

        byte[] answer = new RegResponseParam(RuntimeEnvironment.getApplication(), regRequest).genResponseEncode();

        // The first tag (little-endian) is the one AuthManager expects of a registration answer.
        assertEquals(3, answer[0]);
        assertEquals(0, answer[1]);
        TLV decoded = new TLV();
        decoded.decode(answer);
        TLV krd = decoded.findByTag(TagType.TAG_KRD.getValue());
        assertArrayEquals(token, krd.getValueByTag(TagType.TAG_TOKEN.getValue()));
        assertArrayEquals(challenge, krd.getValueByTag(TagType.TAG_CHALLENGE.getValue()));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(deviceKey.getPublic());
        // The signature covers the KRD value bytes only, not the KRD node's tag or length.
        verifier.update(krd.getValue());
        assertTrue(verifier.verify(decoded.getValueByTag(TagType.TAG_SIGNATURE.getValue())));
    }
}
