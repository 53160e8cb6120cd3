/*
 * Supplies start and end markers of a walking route to OverlayManager; setData keeps the route and
 * getOverlayOptions converts it on each addToMap.
 */
package cn.com.talvonia.sichuan.common.utils.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

/**
 * 步行路线覆盖物
 */
public class WalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * A null route makes addToMap put no markers on the map.
     */
    public void setData(WalkingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeNodeOptions(mRouteLine);
    }
}
