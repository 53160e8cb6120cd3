/*
 * Stand-in for the Baidu map SDK (no registry serves it): RoutePlanSearch.
 * Stand-in: there is no route service, so every search is answered, on the main thread as the
 * real search does, with RESULT_NOT_FOUND and no route lines.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final OnGetRoutePlanResultListener l = listener;
        return l != null && mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
            }
        });
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final OnGetRoutePlanResultListener l = listener;
        return l != null && mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onGetWalkingRouteResult(new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
            }
        });
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        final OnGetRoutePlanResultListener l = listener;
        return l != null && mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onGetMassTransitRouteResult(new MassTransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
