/*
 * Stand-in for the Baidu location SDK (no registry serves it): BDLocation, the answer of a location request.
 * Stand-in: the only answer ever made is "no fix" (TypeCriteriaException, no coordinates).
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String locTypeDescription;
    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;

    BDLocation(int locType, String locTypeDescription) {
        this.locType = locType;
        this.locTypeDescription = locTypeDescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
