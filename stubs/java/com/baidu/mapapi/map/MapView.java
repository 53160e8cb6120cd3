/*
 * Stand-in for the Baidu map SDK (no registry serves it): MapView.
 * Stand-in: an empty view that draws no tiles; its BaiduMap keeps what the code sets on it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }
}
