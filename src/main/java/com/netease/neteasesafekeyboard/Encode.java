/*
 * Loads a native library on first use; encode hands a string list to native proguard, printing any
 * Exception instead of rethrowing it.
 */
package com.netease.neteasesafekeyboard;

import java.util.List;

public class Encode {
    static {
        System.loadLibrary("neteasekeyboard");
    }

    public static void encode(List<String> strlist){
        try {
            proguard(strlist);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public native static void proguard(List<String> strlist);
}
