/*
 * Immutable pair of a photo's local uri string and the file name it is uploaded under. Being
 * Serializable, it can go into a Bundle; a pair of nulls marks the grid's add tile.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.bean;

import java.io.Serializable;

/**
 * 待上传的照片：本地地址（uri 字符串）和上传时的文件名
 */
public class PhotoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uri;
    private String name;

    public PhotoBean(String uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }
}
