/*
 * Describes one entry of a dynamic layout component. It holds the entry's id, name and owning
 * dataID, its target path and the visitPath that replaces it, and an icon given by URL or by
 * resource id. It also holds the badge state (remind flag and unreadCount), a description and a
 * nested entry list for a second-level page. compareTo orders entries by ascending order, so
 * sorting a list puts entries in their configured sequence. extraInfo, imageURL and secondPageData
 * have getters only, so they keep whatever the parsed data supplied.
 */
package cn.com.talvonia.dynamiclayout.bean;

import java.util.List;

/**
 * 组件子项数据结构（一个功能入口）
 */
public class DynamicLayoutContentBean implements Comparable<DynamicLayoutContentBean> {
    /**
     * 子项id
     */
    private String itemID;
    /**
     * 名称
     */
    private String itemName;
    /**
     * 所属组件的dataID
     */
    private String dataID;
    /**
     * 跳转地址（http/htm 或 smg…:// 路由）
     */
    private String path;
    /**
     * 规则处理后实际访问的地址，为空时使用path
     */
    private String visitPath;
    /**
     * 扩展信息（JSON：LOGIN_NEED、NSR_NEED、PARSER_TYPE、itemEdit…）
     */
    private String extraInfo;
    /**
     * 图标地址
     */
    private String imageURL;
    /**
     * 本地图标资源
     */
    private int imageResId;
    /**
     * 二级页面数据
     */
    private List<DynamicLayoutContentBean> secondPageData;
    /**
     * 排序
     */
    private int order;
    /**
     * 是否显示红点
     */
    private boolean remind;
    /**
     * 未读数
     */
    private int unreadCount;
    /**
     * 描述文字
     */
    private String content;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the stored value as it is; the fallback to path for an empty value is not applied
     * here.
     */
    public String getVisitPath() {
        return visitPath;
    }

    public void setVisitPath(String visitPath) {
        this.visitPath = visitPath;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * This is 0 when no local resource was set, because int fields default to 0.
     */
    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    /**
     * Returns the field itself, not a copy, and nothing in this class initializes it, so it is
     * null unless the data supplied one.
     */
    public List<DynamicLayoutContentBean> getSecondPageData() {
        return secondPageData;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 按order升序
     */
    @Override
    public int compareTo(DynamicLayoutContentBean o) {
        // Integer.compare does not overflow on extreme order values; ties return 0 and keep no
        // further ordering.
        return Integer.compare(this.order, o.order);
    }
}
