// Stand-in for afw, the obfuscated name of the Kotlin runtime's kotlin.jvm.internal.Intrinsics shaded into
// Alipay's device-id SDK (not served), which decompiled callers reach: each member hands on to the real
// Kotlin stdlib. c = checkParameterIsNotNull, b = checkExpressionValueIsNotNull, kR = throwNpe.
package com.alipay.deviceid.module.x;

import kotlin.jvm.internal.Intrinsics;

public final class afw {
    public static void c(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    public static void b(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static void kR() {
        Intrinsics.throwNpe();
    }
}
