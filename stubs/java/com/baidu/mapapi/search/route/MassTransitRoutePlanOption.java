/*
 * Stand-in for the Baidu map SDK (no registry serves it): MassTransitRoutePlanOption, the request of a route search.
 */
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public MassTransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
