/*
 * Stand-in for the Baidu map SDK (no registry serves it): WalkingRouteLine and its step.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    public static class WalkingStep extends RouteStep {
        private String instructions;

        public String getInstructions() {
            return instructions;
        }
    }
}
