/*
 * Stand-in for the Baidu map SDK (no registry serves it): CoordType, the coordinate system handed to SDKInitializer.
 */
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
