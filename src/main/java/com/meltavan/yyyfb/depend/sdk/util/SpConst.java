/*
 * Holds the preference key under which the device UUID is stored.
 */
package com.meltavan.yyyfb.depend.sdk.util;

public class SpConst {
    //设备 UUID
    public static final String PREF_DEVICE_UUID = "pref_device_uuid";
}
