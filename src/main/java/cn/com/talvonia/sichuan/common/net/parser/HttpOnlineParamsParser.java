/*
 * Returns the online app parameters payload, with its tag, timestamp and params, after the
 * inherited success check. A failed response throws NetException.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.OnlineParamsParserBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - 启动页在线参数
 */
public class HttpOnlineParamsParser extends HttpObjectParser {
    private OnlineParamsParserBean data = null;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
