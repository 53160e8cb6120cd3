/*
 * Cross-city transit version of the route overlays: the stored route is turned into start and end
 * markers each time OverlayManager.addToMap asks for options.
 */
package cn.com.talvonia.sichuan.common.utils.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

import java.util.List;

/**
 * 跨城公交路线覆盖物
 */
public class MassTransitRouteOverlay extends OverlayManager {

    private MassTransitRouteLine mRouteLine;

    public MassTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Takes effect on the next addToMap; until then the map keeps the markers of the previous
     * route.
     */
    public void setData(MassTransitRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeNodeOptions(mRouteLine);
    }
}
