/*
 * Maps each certificate-check outcome to an int code and a display text. getNameByValue turns a
 * raw code back into its text, with a fallback for unknown codes.
 */
package com.meltavan.yyyfb.depend.sdk.enumeration;

/**
 * @category 查证结果
 */
public enum CheckCertResult {
    NEED_APPLY(0, "需要申请证书"),
    OK(1, "可直接进行业务操作"),
    NEED_SDK_DOWNLOAD(2, "需要调用SDK下载证书"),
    NEED_SERVER_LOGOUT(3, "需要调用后台注销证书接口"),
    NEED_VERIFY(4, "证书已申请待审核"),
    APPLY_REFUSED(5, "证书申请被拒绝");

    private int value;
    private String name;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    CheckCertResult(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Scans values() linearly on each call. For example, 4 returns the NEED_VERIFY text, while 9
     * matches nothing and falls through to the formatted "no certificate" text containing 9.
     */
    public static String getNameByValue(int value) {
        for (CheckCertResult c : CheckCertResult.values()) {
            if (c.getValue() == value) {
                return c.getName();
            }
        }
        return String.format("无证书（%s）", value);
    }
}
