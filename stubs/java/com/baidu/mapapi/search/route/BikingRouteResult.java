/*
 * Stand-in for the Baidu map SDK (no registry serves it): BikingRouteResult (the code never asks for this kind of route).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {

    public BikingRouteResult(ERRORNO error) {
        super(error);
    }
}
