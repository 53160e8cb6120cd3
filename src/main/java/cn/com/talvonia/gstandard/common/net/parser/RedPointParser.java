/*
 * Red-point response. super.iParser() runs first, so an unsuccessful response throws before data
 * is reached. On success, the parsed RedPointBean list, possibly null, is returned.
 */
package cn.com.talvonia.gstandard.common.net.parser;

import com.app.baseframework.net.bean.NetException;

import java.util.ArrayList;
import java.util.List;

import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean;

/**
 * HTTP - 首页功能红点（待办数量）
 */
public class RedPointParser extends GStandardHttpObjectParser {
    private ArrayList<RedPointBean> data;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
