/*
 * Stand-in for the Baidu map SDK (no registry serves it): RouteLine, one route found by a route search.
 * Stand-in: the route search finds nothing, so no line is ever filled.
 */
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {

    private int duration;
    private int distance;
    private final List<T> steps = new ArrayList<>();
    private RouteNode starting;
    private RouteNode terminal;

    /** Where the route starts. */
    public RouteNode getStarting() {
        return starting;
    }

    /** Where the route ends. */
    public RouteNode getTerminal() {
        return terminal;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
