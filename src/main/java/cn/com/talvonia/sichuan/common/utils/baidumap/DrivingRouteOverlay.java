/*
 * Gives OverlayManager the start and end markers of one driving route: setData stores the route,
 * and getOverlayOptions rebuilds the markers from it on every addToMap.
 */
package cn.com.talvonia.sichuan.common.utils.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * 驾车路线覆盖物
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Call before addToMap; a null route yields an empty marker list.
     */
    public void setData(DrivingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeNodeOptions(mRouteLine);
    }
}
