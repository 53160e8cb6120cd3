package cn.com.talvonia.banner.define;

import android.view.View;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;

/**
 * 轮播图点击事件的回调
 */
public interface IBannerClickListener {

    /**
     * 点击轮播图时回调，返回值表示是否继续进行后续的跳转处理
     */
    boolean onClick(View v, BannerLayoutContentBean infoBean) ;

}
