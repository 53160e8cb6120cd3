/*
 * Payload for launch screen responses, holding a list of launcher images plus tag and timestamp
 * strings.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

import cn.com.talvonia.sichuan.activity.launcher.bean.LauncherBean;

import java.util.List;

/**
 * HTTP - 获取启动页图片，解析器 - 外层(bean)
 */
public class LauncherParserBean {
	public List<LauncherBean> dataList;
    public String tag;
    public String timestamp;
}
