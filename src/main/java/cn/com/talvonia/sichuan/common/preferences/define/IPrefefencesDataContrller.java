/*
 * Declares a single setAdData method for the ad cache.
 */
package cn.com.talvonia.sichuan.common.preferences.define;

public interface IPrefefencesDataContrller {

    /**
     * 广告缓存
     * */
    public void setAdData();

}
