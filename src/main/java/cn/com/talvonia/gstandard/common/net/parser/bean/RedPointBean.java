/*
 * Badge count for one home item, keyed by itemId. The count is kept as a String, so any numeric
 * use needs parsing.
 */
package cn.com.talvonia.gstandard.common.net.parser.bean;

import java.io.Serializable;

/**
 * 首页功能红点：功能 itemId 与其待办数量
 */
public class RedPointBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String itemId;
    private String num;

    public String getItemId() {
        return itemId;
    }

    public String getNum() {
        return num;
    }
}
