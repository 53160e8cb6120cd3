/*
 * Process-wide holder of the advert module's callbacks, with one slot each for clicks, native jump
 * mapping, request results and the loading view. Code registers a callback with a setter and reads
 * it back with the matching getter; a later set replaces the earlier one.
 */
package com.talvonia.advertis;

import com.talvonia.advertis.define.IAdvertisClickListener;
import com.talvonia.advertis.define.IAdvertisLoading;
import com.talvonia.advertis.define.IAdvertisNativeMappingListener;
import com.talvonia.advertis.define.IAdvertisNetResultListener;

/**
 * 广告模块的全局监听：点击、原生跳转映射、请求结果、加载中视图
 */
public class AdvertisEvent {

    /**
     * Created when the class loads; the public field and getInstance return the same object.
     */
    public static final AdvertisEvent instance = new AdvertisEvent();

    /**
     * Each slot stays null until its setter runs, so readers must handle a missing callback.
     */
    private IAdvertisClickListener advertisClickListener;
    private IAdvertisNativeMappingListener advertisNativeMappingListener;
    private IAdvertisNetResultListener advertisNetResultListener;
    private IAdvertisLoading advertisLoading;

    public static AdvertisEvent getInstance() {
        return instance;
    }

    public IAdvertisClickListener getAdvertisClickListener() {
        return advertisClickListener;
    }

    public void setAdvertisClickListener(IAdvertisClickListener advertisClickListener) {
        this.advertisClickListener = advertisClickListener;
    }

    public IAdvertisNativeMappingListener getAdvertisNativeMappingListener() {
        return advertisNativeMappingListener;
    }

    public void setAdvertisNativeMappingListener(IAdvertisNativeMappingListener advertisNativeMappingListener) {
        this.advertisNativeMappingListener = advertisNativeMappingListener;
    }

    public IAdvertisNetResultListener getAdvertisNetResultListener() {
        return advertisNetResultListener;
    }

    public void setAdvertisNetResultListener(IAdvertisNetResultListener advertisNetResultListener) {
        this.advertisNetResultListener = advertisNetResultListener;
    }

    public IAdvertisLoading getAdvertisLoading() {
        return advertisLoading;
    }

    public void setAdvertisLoading(IAdvertisLoading advertisLoading) {
        this.advertisLoading = advertisLoading;
    }
}
