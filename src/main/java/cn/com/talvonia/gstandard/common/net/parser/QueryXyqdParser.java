/*
 * Agreement-list response. super.iParser() runs first, so an unsuccessful response throws before
 * data is reached. On success, the parsed XyqdBean list, possibly null, is returned.
 */
package cn.com.talvonia.gstandard.common.net.parser;

import com.app.baseframework.net.bean.NetException;

import java.util.List;

import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean;

/**
 * HTTP - 查询协议（信息确认单）列表
 */
public class QueryXyqdParser extends GStandardHttpObjectParser {
    private List<XyqdBean> data;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
