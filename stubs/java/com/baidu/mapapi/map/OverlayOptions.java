/*
 * Stand-in for the Baidu map SDK (no registry serves it): OverlayOptions, the description of something to add to a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Makes the overlay that BaiduMap.addOverlay returns. */
    abstract Overlay createOverlay();
}
