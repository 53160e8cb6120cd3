/*
 * Agreement record with public fields for id, code, name, content URL and a signed flag. sign
 * defaults to false when the data leaves it out.
 */
package cn.com.talvonia.gstandard.common.net.parser.bean;

import java.io.Serializable;

/**
 * 协议（信息确认单）
 */
public class XyqdBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 协议唯一标识
     */
    public String xyUuid;
    /**
     * 协议代码
     */
    public String xyDm;
    /**
     * 协议名称
     */
    public String xyMc;
    /**
     * 协议内容地址
     */
    public String xyUrl;
    /**
     * 是否已签订
     */
    public boolean sign;
}
