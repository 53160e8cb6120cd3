/*
 * Read-only certificate entry for a phone number. It has no setters, so its fields stay null
 * unless filled reflectively, and being Serializable it can go into a Bundle.
 */
package cn.com.talvonia.gstandard.common.net.parser.bean;

import java.io.Serializable;

/**
 * 协同签名登录：手机号下的证书信息
 */
public class CertInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 纳税人识别号
     */
    private String nsrsbh;
    /**
     * 纳税人名称
     */
    private String nsrmc;
    /**
     * 办税人姓名
     */
    private String bsrxm;

    public String getNsrsbh() {
        return nsrsbh;
    }

    public String getNsrmc() {
        return nsrmc;
    }

    public String getBsrxm() {
        return bsrxm;
    }
}
