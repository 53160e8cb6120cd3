// Stand-in for ahk, the obfuscated name of the Kotlin runtime's kotlin.text.StringsKt shaded into Alipay's
// device-id SDK (not served), which a decompiled caller reaches: a(...) is String.replace with its
// default-argument mask (bit 4: ignoreCase takes its default, false), handed on to the real Kotlin stdlib.
package com.alipay.deviceid.module.x;

import kotlin.text.StringsKt;

public final class ahk {
    public static String a(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }
}
