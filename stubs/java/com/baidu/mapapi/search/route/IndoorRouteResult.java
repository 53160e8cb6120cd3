/*
 * Stand-in for the Baidu map SDK (no registry serves it): IndoorRouteResult (the code never asks for this kind of route).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {

    public IndoorRouteResult(ERRORNO error) {
        super(error);
    }
}
