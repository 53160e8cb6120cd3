/*
 * Subclass of the gstandard photo bean that adds getUrl on top of the parent's getUri.
 */
package cn.com.talvonia.sichuan.common.bean;

/**
 * 待上传的照片（扫码提交）：gstandard 的 PhotoBean，地址为本地文件路径，url 读取同一地址
 */
public class PhotoBean extends cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public PhotoBean(String url, String name) {
        super(url, name);
    }

    public String getUrl() {
        return getUri();
    }
}
