package cn.com.talvonia.sichuan.common.utils;

import cn.com.talvonia.sichuan.common.net.security.Base64;
import com.app.baseframework.util.crypt.AchieveAESCrypt;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesTest {
    /**
     * @param content 加密内容
     * @param key     加密密钥
     * @return 加密后的数据
     * @throws Exception
     * @explain 加密
     */
    public static byte[] encrypt(byte[] content, String key) throws Exception {
        try {
            byte[] rawKey = dealKey(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(rawKey);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * @param content 解密内容
     * @param key     解密密钥
     * @return 解密后的数据
     * @throws Exception
     * @explain 解密
     */
    public static byte[] decrypt(byte[] content, String key) throws Exception {
        try {
            byte[] rawKey = dealKey(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(rawKey);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * @param key
     * @return
     * @throws NoSuchAlgorithmException
     * @explain 解析密钥，长度不是16字节时由种子生成128位密钥
     */
    public static byte[] dealKey(String key) throws NoSuchAlgorithmException {
        byte[] rawKey = key.getBytes();
        if (rawKey.length != 16) {
            // the key of an AES-128 KeyGenerator over SHA1PRNG seeded with the key (the other side's);
            // Android 7+'s SHA1PRNG does not keep to a seed
            rawKey = AchieveAESCrypt.sha1prngKey(rawKey, 128);
            System.out.println(rawKey);
        }
        return rawKey;
    }

    public static void testAes() throws Exception {
        String dd = "12345";
        byte[] a = encrypt(dd.getBytes("UTF-8"), "AES_KEY_PLACEHOLDER");
        String c = new String(Base64.encode(a));
        System.out.println(c);


        byte[] b = decrypt(Base64.decode("BW5QM6fYBqZBuiVRvha/V0aPN++DwMGeYInD2F/Go1uVxaBLGHVLwHHzL+WiFp5qMBSvtWvET1sj00rTRCuvpsjaBQ9urqa1vlhgrXqHYSgs+kP5lyhkWhrJTEtiXMp9e1yz7Fw9RzmlCCrxBQ7UVd=="), "AES_KEY_PLACEHOLDER");
        System.out.println(new String(b));
    }
}
