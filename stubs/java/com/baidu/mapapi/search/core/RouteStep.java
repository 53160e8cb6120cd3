/*
 * Stand-in for the Baidu map SDK (no registry serves it): RouteStep, one step of a route.
 */
package com.baidu.mapapi.search.core;

public class RouteStep {
}
