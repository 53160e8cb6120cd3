/*
 * Stand-in for the Baidu location SDK (no registry serves it): LocationClientOption, the settings of a LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private boolean openGps;
    private String coorType;
    private int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
