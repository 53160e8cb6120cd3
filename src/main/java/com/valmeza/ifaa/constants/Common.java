package com.valmeza.ifaa.constants;

public class Common {

    /** Which IFAA flow runs: the simple one, one-key (MNO) through the server or the app, or SMS. */
    public enum IFAAProcess {
        IFAA_SIMPLE,
        IFAA_MNO,
        IFAA_MNO_SDK,
        IFAA_SMS
    }
}
