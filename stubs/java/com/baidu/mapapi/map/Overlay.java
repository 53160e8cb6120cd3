/*
 * Stand-in for the Baidu map SDK (no registry serves it): Overlay, something added to a map.
 */
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }
}
