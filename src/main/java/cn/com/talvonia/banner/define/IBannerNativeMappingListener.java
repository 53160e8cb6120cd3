package cn.com.talvonia.banner.define;

import android.content.Context;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;

/**
 * 后台配置的native 的映射接口
 */

public interface IBannerNativeMappingListener {

    /**
     * 根据轮播图数据进行native跳转
     */
    boolean startActivity(Context context,BannerLayoutContentBean infoBean) ;

}
