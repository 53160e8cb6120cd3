/*
 * Supplies start and end markers of a city transit route to OverlayManager; setData keeps the
 * route and getOverlayOptions converts it on each addToMap.
 */
package cn.com.talvonia.sichuan.common.utils.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

/**
 * 公交路线覆盖物
 */
public class TransitRouteOverlay extends OverlayManager {

    private TransitRouteLine mRouteLine;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * A null route makes addToMap put no markers on the map.
     */
    public void setData(TransitRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeNodeOptions(mRouteLine);
    }
}
