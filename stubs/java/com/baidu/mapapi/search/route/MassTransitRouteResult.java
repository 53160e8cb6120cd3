/*
 * Stand-in for the Baidu map SDK (no registry serves it): MassTransitRouteResult, the answer of a route search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteResult extends SearchResult {

    private final List<MassTransitRouteLine> routeLines = new ArrayList<>();

    public MassTransitRouteResult(ERRORNO error) {
        super(error);
    }

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
