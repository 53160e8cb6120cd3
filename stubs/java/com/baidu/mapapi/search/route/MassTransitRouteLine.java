/*
 * Stand-in for the Baidu map SDK (no registry serves it): MassTransitRouteLine and its step.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {

    private final List<List<TransitStep>> newSteps = new ArrayList<>();

    /** The steps grouped by leg. */
    public List<List<TransitStep>> getNewSteps() {
        return newSteps;
    }

    public static class TransitStep extends RouteStep {
        private String instructions;

        public String getInstructions() {
            return instructions;
        }
    }
}
