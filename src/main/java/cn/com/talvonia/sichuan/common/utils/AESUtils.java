package cn.com.talvonia.sichuan.common.utils;

import com.app.baseframework.util.crypt.AchieveAESCrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String LOG = "AESUtils";

    /**
     * description：解密 <br>
     * @param encryptStr 密文 <br>
     * @param decryptKey 密钥 <br>
     * @return 明文字节数组，失败时返回 null <br>
     * @throws Exception <br>
     */
    public static byte[] decrypt(byte[] encryptStr, String decryptKey) throws Exception {
        try {
            byte[] raw = decryptKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decryptValue = cipher.doFinal(encryptStr);
            return decryptValue;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 十六进制字符串转二进制
     *
     * @param hex 要转换的十六进制字符串
     * @return 返回转换后的字节数组，长度为奇数时返回 null
     */
    public static byte[] toBytes(String hex) {
        if (hex == null)
            return null;
        final int hexLen = hex.length();
        if (hexLen % 2 != 0) {
            return null;
        }

        final int len = hexLen / 2;
        final byte[] buffer = new byte[hexLen / 2];
        for (int i=0; i!= len; ++i) {
            final int byteStart = 2 * i;
            buffer[i] = (byte) Integer.parseInt(hex.substring(byteStart, byteStart + 2), 16);
        }

        return buffer;
    }


    /**
     * description： 二进制 encryptValue 转化为大写十六进制字符串 <br>
     *
     * @param encryptValue
     * @return
     *
     */
    public static String toHex(byte[] encryptValue) {
        String encryptStr = "";
        for (int i = 0; i < encryptValue.length; i++) {
            String hex = Integer.toHexString(encryptValue[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }

            encryptStr += hex;
        }
        return encryptStr.toUpperCase();
    }

    /**
     * description： AES算法加密明文 <br>
     *
     * @param clearText  明文字符数组
     * @param encryptKey 密钥
     * @return 密文字节数组
     *
     */
    public static byte[] encrypt(byte[] clearText, String encryptKey) throws Exception {
        byte[] raw = encryptKey.getBytes("ASCII");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES");// 指定加密算法

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // 加密后的数据
        byte[] encrypted = cipher.doFinal(clearText);
        return encrypted;

    }




    /**
     * AES解密
     *
     * @param seedDeciphering 十六进制密文
     * @param seed            生成密钥的种子
     * @return 解密后的数据，失败时返回 null
     */
    public static byte[] decryptByAES(String seedDeciphering, String seed) {
        try {
            // the key of an AES-128 KeyGenerator over SHA1PRNG seeded with seed (the encrypting side's);
            // Android 7+'s SHA1PRNG does not keep to a seed
            byte[] generateKey = AchieveAESCrypt.sha1prngKey(seed.getBytes(), 128);
            SecretKeySpec key = new SecretKeySpec(generateKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] content = parseHexStr2Byte(seedDeciphering);
            byte[] result = cipher.doFinal(content);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 将16进制字符串转换成二进制
     *
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
            return null;

        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
