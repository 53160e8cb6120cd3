/*
 * Stand-in for the Baidu map SDK (no registry serves it): MapStatusUpdate, a camera change for BaiduMap.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
