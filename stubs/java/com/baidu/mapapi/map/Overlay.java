/*
 * Stand-in for the Baidu map SDK (no registry serves it): Overlay, something added to a map.
 */
package com.baidu.mapapi.map;

public class Overlay {

    /** The map this overlay was added to; set by BaiduMap.addOverlay. */
    BaiduMap map;

    Overlay() {
    }

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
