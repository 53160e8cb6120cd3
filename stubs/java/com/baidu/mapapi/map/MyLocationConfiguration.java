/*
 * Stand-in for the Baidu map SDK (no registry serves it): MyLocationConfiguration (only its LocationMode is used).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        FOLLOWING
    }
}
