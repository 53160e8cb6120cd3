/*
 * Returns the launch screen payload as a LauncherParserBean, holding the image list with its tag
 * and timestamp, after the inherited success check passes.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.LauncherParserBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - app启动页面Banner解析器
 */
public class HttpLauncherParser extends HttpObjectParser {
    private LauncherParserBean data = null;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
