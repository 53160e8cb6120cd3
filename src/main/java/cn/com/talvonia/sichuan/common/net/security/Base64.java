package cn.com.talvonia.sichuan.common.net.security;

/**
 * Base64 (RFC 2045 alphabet, padded, no line breaks) for the app's encrypted fields.
 */
public class Base64 {

    private Base64() {
    }

    /**
     * @param data 原始数据
     * @return Base64字符
     */
    public static char[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
    }

    /**
     * 解码，忽略空白字符
     *
     * @param data Base64文本
     * @return 原始数据
     */
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
