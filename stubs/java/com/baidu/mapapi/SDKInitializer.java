/*
 * Stand-in for the Baidu map SDK (no registry serves it): SDKInitializer.
 * Stand-in: there is no map engine to start, so both calls only record their arguments.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.GCJ02;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
