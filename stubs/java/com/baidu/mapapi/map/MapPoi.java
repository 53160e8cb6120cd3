/*
 * Stand-in for the Baidu map SDK (no registry serves it): MapPoi, a point of interest clicked on the map (the stand-in map shows none).
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
