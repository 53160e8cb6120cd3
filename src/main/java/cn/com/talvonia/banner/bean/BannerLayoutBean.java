/*
 * Holds one banner's configuration: its ID, an image show time, and the list of content beans for
 * its slides. It has plain getters and setters only, and the list reference is stored and returned
 * exactly as given, with no copying or null checks.
 */
package cn.com.talvonia.banner.bean;

import java.util.List;

/**
 * 轮播示意图的模型
 **/
public class BannerLayoutBean {


    private String bannerID;
    private int imageShowTime;

    private List<cn.com.talvonia.banner.bean.BannerLayoutContentBean> bannerData;

    public String getBannerID() {
        return bannerID;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public int getImageShowTime() {
        return imageShowTime;
    }

    public void setImageShowTime(int imageShowTime) {
        this.imageShowTime = imageShowTime;
    }

    public List<cn.com.talvonia.banner.bean.BannerLayoutContentBean> getBannerData() {
        return bannerData;
    }

    public void setBannerData(List<cn.com.talvonia.banner.bean.BannerLayoutContentBean> bannerData) {
        this.bannerData = bannerData;
    }
}
