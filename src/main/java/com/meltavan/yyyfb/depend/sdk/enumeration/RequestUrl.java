package com.meltavan.yyyfb.depend.sdk.enumeration;

/**
 * The environments registerApp accepts, each with the address of its identity service. The address
 * is a setting: the system property "depend.sdk.url", by default the backend stand-in on this
 * machine.
 */
public enum RequestUrl {
    SICHUAN("sichuan"),
    SICHUAN_TEST("sichuan_test"),
    QUANGUO("quanguo"),
    QUANGUO_TEST("quanguo_test");

    private final String name;

    RequestUrl(String name) {
        this.name = name;
    }

    public String getUrl() {
        return System.getProperty("depend.sdk.url", "http://127.0.0.1:18080");
    }

    /**
     * An unknown or null name gives "".
     */
    public static String getUrlByName(String name) {
        for (RequestUrl item : values()) {
            if (item.name.equals(name)) return item.getUrl();
        }
        return "";
    }
}
