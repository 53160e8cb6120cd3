/*
 * Holds one banner slide: where its image comes from, the link it opens, the path left after rule
 * processing, and an order used to sort slides. Only bannerID can be set here; every other field
 * is read-only.
 */
package cn.com.talvonia.banner.bean;

/**
 * 轮播图中的一项
 */
public class BannerLayoutContentBean implements Comparable<BannerLayoutContentBean> {
    private String bannerID;//所属轮播图id
    private String title;//标题
    private String imageURL;//图片地址（http 或 assets 中的路径）
    private int imageResId;//本地图片资源
    private String imageLinkURL;//点击跳转地址（http、htm 或原生类名）
    private String visitPath;//规则处理后实际访问的地址
    private int order;//排序

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public String getTitle() {
        return title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getImageLinkURL() {
        return imageLinkURL;
    }

    public String getVisitPath() {
        return visitPath;
    }

    /**
     * 按order升序
     */
    @Override
    public int compareTo(BannerLayoutContentBean o) {
        // Integer.compare does not overflow the way subtracting two extreme orders can, and equal
        // orders return 0.
        return Integer.compare(order, o.order);
    }
}
