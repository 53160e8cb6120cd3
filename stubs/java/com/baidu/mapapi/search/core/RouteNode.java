/*
 * Stand-in for the Baidu map SDK (no registry serves it): RouteNode, the start or end point of a route line.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {

    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
