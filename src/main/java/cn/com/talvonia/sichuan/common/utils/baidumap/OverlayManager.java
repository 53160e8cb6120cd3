/*
 * Puts a subclass's overlays on a Baidu map and moves the camera to them. addToMap removes the
 * overlays it added last time, asks getOverlayOptions for new ones and records each returned
 * Overlay in mOverlayList. removeFromMap and zoomToSpan work only on that list, so zoomToSpan must
 * follow addToMap to see the current markers. routeNodeOptions is the shared helper the route
 * subclasses use to build start and end markers.
 */
package cn.com.talvonia.sichuan.common.utils.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

import cn.com.talvonia.sichuan.R;

/**
 * 地图覆盖物管理：把子类给出的覆盖物加到地图上、移除，并把镜头移到它们所在的范围
 */
public abstract class OverlayManager {

    protected BaiduMap mBaiduMap;
    /**
     * Owned here: filled only by addToMap and emptied only by removeFromMap.
     */
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /**
     * 要加到地图上的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 先移除上次加的覆盖物，再加上 getOverlayOptions 的覆盖物
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Clearing first means repeated addToMap calls replace the markers instead of stacking
        // duplicates.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            Overlay overlay = mBaiduMap.addOverlay(option);
            // Null results are skipped so removeFromMap never calls remove on null.
            if (overlay != null) {
                mOverlayList.add(overlay);
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 镜头移到所有标注点的中心，缩放到能看见全部标注点
     */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        // Negative MAX_VALUE, not Double.MIN_VALUE, because MIN_VALUE is the smallest positive
        // double and would fail for negative coordinates.
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        boolean any = false;
        for (Overlay overlay : mOverlayList) {
            // Only markers count toward the bounds; other overlay kinds are ignored.
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                LatLng p = ((Marker) overlay).getPosition();
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
                any = true;
            }
        }
        // With no markers the camera is left where it is.
        if (!any) {
            return;
        }
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // 每放大一级，看到的经纬度范围减半；21 级是最近
        float zoom = span <= 0 ? 21f : (float) Math.max(3, Math.min(21, Math.floor(Math.log(360 / span) / Math.log(2))));
        MapStatus status = new MapStatus.Builder()
                .target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2))
                .zoom(zoom)
                .build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    /**
     * 路线的起点、终点标注
     */
    protected static List<OverlayOptions> routeNodeOptions(RouteLine<?> routeLine) {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) {
            return options;
        }
        // Start is added before end, so the list holds zero, one or two markers in that order.
        addNode(options, routeLine.getStarting(), R.drawable.icon_route_start);
        addNode(options, routeLine.getTerminal(), R.drawable.icon_route_end);
        return options;
    }

    private static void addNode(List<OverlayOptions> options, RouteNode node, int icon) {
        // Nodes without a location are skipped rather than placed.
        if (node != null && node.getLocation() != null) {
            options.add(new MarkerOptions()
                    .position(node.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(icon))
                    .zIndex(10));
        }
    }
}
