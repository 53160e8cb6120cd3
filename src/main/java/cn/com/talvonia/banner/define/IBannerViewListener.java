package cn.com.talvonia.banner.define;

import android.view.View;

/**
 *
 * 轮播图控件的回调接口
 */
public interface IBannerViewListener {


    /**
     *
     * 通过请求获取到轮播的View 时进行回调
     */
    void getViewByRequest(View view) ;

    /**
     *
     * 从本地磁盘拿出数据进行展示的时候，在此方法进行回调
     */
    void getViewFromDisk(View view);

    /**
     *
     * 显示加载的进度条
     */
    void showProgressView() ;
}
