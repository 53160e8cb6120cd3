/*
 * Encrypts and decrypts strings with SM4. Both public methods convert between text and bytes, then
 * hand the bytes to crypt, which runs one padded block-cipher pass in the chosen direction.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import android.util.Base64;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * SM4 in ECB mode with PKCS#7 padding; the key is the UTF-8 bytes of a 16-character string, the
 * cipher text is Base64 (no wrap).
 */
public class SM4Util {

    public static String encryptData_ECB(String plainText, String key) throws Exception {
        byte[] out = crypt(true, plainText.getBytes(StandardCharsets.UTF_8), key);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptData_ECB(String cipherText, String key) throws Exception {
        byte[] out = crypt(false, Base64.decode(cipherText, Base64.NO_WRAP), key);
        return new String(out, StandardCharsets.UTF_8);
    }

    private static byte[] crypt(boolean encrypt, byte[] data, String key) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        // The key's UTF-8 bytes are used as they are, so a 16-character key with a non-ASCII
        // character yields more than the 16 bytes SM4 takes.
        cipher.init(encrypt, new KeyParameter(key.getBytes(StandardCharsets.UTF_8)));
        // getOutputSize is an upper bound. Encrypting 5 bytes needs 16, and 16 bytes need 32,
        // because PKCS#7 always adds padding.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int n = cipher.processBytes(data, 0, data.length, out, 0);
        n += cipher.doFinal(out, n);
        // Trims the buffer to the bytes actually written. On decrypt, doFinal strips the padding,
        // so n falls short of the buffer size.
        return Arrays.copyOf(out, n);
    }
}
