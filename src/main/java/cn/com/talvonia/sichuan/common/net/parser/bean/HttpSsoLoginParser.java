/*
 * Returns the SSO login info as a whole bean after the inherited success check. A failed response
 * throws NetException instead.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.user.bean.SsoLoginInfo;

import com.app.baseframework.net.bean.NetException;

/**
 * sso登录解析器
 */
public class HttpSsoLoginParser extends HttpObjectParser {
    private SsoLoginInfo data;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
