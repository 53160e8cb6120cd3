/*
 * Returns the response bean for the not-followed state as it stands, after the inherited iParser
 * call. If that call throws, no bean is returned.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean;
import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.bean.NetException;

/**
 *  未关注四川税务解析器
 */
public class HttpLoginUnfocusParser extends HttpObjectParser {

    public SCLoginUnFocusResponseBean value;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return value;
    }
}
