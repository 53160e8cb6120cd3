/*
 * Serializable holder for one message's id, title, summary, content, date string, url and read
 * flag (false by default), created through obtain().
 */
package cn.com.talvonia.sichuan.common.info;

import java.io.Serializable;

public class MessageInfo  implements Serializable {
    /**
     * id
     */
    public String id;
    /* 标题 */
    public String title;
    /* 摘要 */
    public String summary;
    /* 内容 */
    public String content;
    /* 发布日期 */
    public String date;
    /* 是否已读 */
    public boolean isRead = false;

    public String url;

    public static MessageInfo obtain() {
        return new MessageInfo();
    }
}
