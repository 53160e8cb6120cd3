/*
 * Stand-in for the Baidu map SDK (no registry serves it): MapStatusUpdateFactory.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
