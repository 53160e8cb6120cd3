/*
 * Holds one process-wide set of optional callbacks for the banner module: a click hook, a
 * native-page mapping hook and a loading-view supplier. The setters simply overwrite fields, and
 * the callers shown check each getter for null before using it.
 */
package cn.com.talvonia.banner;

import cn.com.talvonia.banner.define.IBannerClickListener;
import cn.com.talvonia.banner.define.IBannerLoading;
import cn.com.talvonia.banner.define.IBannerNativeMappingListener;

public class BannerEvent {
    /**
     * The nested holder class is loaded only when getInstance first reads it, so the instance is
     * created once, on first use, without explicit locking.
     */
    private static class SingletonHolder {
        private static final BannerEvent bannerEvent = new BannerEvent();
    }

    private IBannerClickListener bannerClickListener;
    private IBannerNativeMappingListener bannerNativeMappingListener;
    private IBannerLoading bannerLoading;

    public static BannerEvent getInstance() {
        return SingletonHolder.bannerEvent;
    }


    public IBannerClickListener getBannerClickListener() {
        return bannerClickListener;
    }

    public void setBannerClickListener(IBannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }


    public IBannerNativeMappingListener getBannerNativeMappingListener() {
        return bannerNativeMappingListener;
    }

    public void setBannerNativeMappingListener(IBannerNativeMappingListener bannerNativeMappingListener) {
        this.bannerNativeMappingListener = bannerNativeMappingListener;
    }

    public IBannerLoading getBannerLoading() {
        return bannerLoading;
    }

    public void setBannerLoading(IBannerLoading bannerLoading) {
        this.bannerLoading = bannerLoading;
    }
}
