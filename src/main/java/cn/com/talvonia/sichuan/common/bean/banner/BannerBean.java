package cn.com.talvonia.sichuan.common.bean.banner;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;

/**
 * One banner item of the app's banner list (HttpBannerParser, PreferencesDataManager); it is the
 * banner module's item.
 */
public class BannerBean extends BannerLayoutContentBean {
}
