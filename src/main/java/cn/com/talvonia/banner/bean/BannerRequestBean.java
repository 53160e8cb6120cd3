/*
 * Read-only holder for one banner payload. It has no setters, so its fields stay null unless they
 * are filled reflectively.
 */
package cn.com.talvonia.banner.bean;

import java.util.List;

/**
 * 轮播图数据（本地文件或接口返回）
 */
public class BannerRequestBean {
    private String tag;//用户切换  用于唯一标识
    private String timestamp;//最大时间戳
    private List<BannerLayoutBean> dataList;

    public String getTag() {
        return tag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<BannerLayoutBean> getDataList() {
        return dataList;
    }
}
