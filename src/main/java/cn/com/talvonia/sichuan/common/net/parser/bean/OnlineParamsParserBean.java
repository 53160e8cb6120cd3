/*
 * Payload for online app parameters, holding a params bean plus tag and timestamp strings.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

import cn.com.talvonia.sichuan.activity.launcher.bean.OnlineParamsBean;

/**
 * HTTP - 线上APP参数
 */
public class OnlineParamsParserBean {
    public String tag;
    public String timestamp;
    public OnlineParamsBean params;
}
