/*
 * Serializable holder of one launcher page record; with no setters, pageType and pageData keep
 * their defaults (0 and null) unless filled reflectively, such as by deserialization.
 */
package cn.com.talvonia.sichuan.activity.launcher.bean;

import java.io.Serializable;

/**
 * 线上启动页数据：pageType 0 为启动页广告，1 为引导页
 */
public class LauncherBean implements Serializable {

    private int pageType;
    private LauncherDataBean pageData;

    public int getPageType() {
        return pageType;
    }

    public LauncherDataBean getPageData() {
        return pageData;
    }
}
