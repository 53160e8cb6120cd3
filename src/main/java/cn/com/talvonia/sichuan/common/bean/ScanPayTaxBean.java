package cn.com.talvonia.sichuan.common.bean;

/**
 * The content of a pay-tax QR code (SCSP&), decrypted by ScanPayTaxInterceptor: the code's uuid,
 * the page to open and the web login ticket it carries.
 */
public class ScanPayTaxBean {
    private String uuid;
    private String redirectUrl;
    private String dzswjTgc;

    public String getUuid() {
        return uuid;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getDzswjTgc() {
        return dzswjTgc;
    }
}
