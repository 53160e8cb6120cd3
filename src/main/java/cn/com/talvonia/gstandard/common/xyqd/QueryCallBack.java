/*
 * Receives the first agreement whose code matches, or null when none matches.
 */
package cn.com.talvonia.gstandard.common.xyqd;

import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean;

/**
 * 查询协议的回调，返回单个需要的协议
 */
public interface QueryCallBack {
    void onResult(XyqdBean xyqdBean);
}
