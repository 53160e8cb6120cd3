/*
 * Holds the RSA public key string and a tgc string taken from a single response.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

public class RsaPublicKeyBean {
    public String pk;//RSA公钥
    public String dzswj_tgc;//tgc
}
