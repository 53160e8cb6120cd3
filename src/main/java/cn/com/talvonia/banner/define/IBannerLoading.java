package cn.com.talvonia.banner.define;

import android.view.View;

/**
 *
 * 当轮播图对应的布局有加载动画的控件，此接口可以获取加载过程中的对应控件
 */
public interface IBannerLoading {

    /**
     *
     *获取当前轮播图对应的加载控件
     */
    View getLoadingView();
}
