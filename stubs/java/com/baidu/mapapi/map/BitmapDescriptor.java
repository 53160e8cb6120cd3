/*
 * Stand-in for the Baidu map SDK (no registry serves it): BitmapDescriptor, an image for a marker or info window.
 * Stand-in: the map draws nothing, so it holds no bitmap.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
