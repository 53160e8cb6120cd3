/*
 * Response parser returning the string data field, not a value field, after the inherited success
 * check passes.
 */
package cn.com.talvonia.sclogin.common.net.parser;

import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.bean.NetException;

public class HttpStringParser extends HttpObjectParser {
    public String data;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
