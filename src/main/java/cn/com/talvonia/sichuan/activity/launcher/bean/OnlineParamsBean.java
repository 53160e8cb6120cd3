/*
 * Serializable holder of two online address parameters; with no setters both stay null unless
 * filled reflectively, such as by deserialization.
 */
package cn.com.talvonia.sichuan.activity.launcher.bean;

import java.io.Serializable;

/**
 * 线上APP参数：param1、param2 为 8070、8080 端口的公网服务地址
 */
public class OnlineParamsBean implements Serializable {

    private String param1;
    private String param2;

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }
}
