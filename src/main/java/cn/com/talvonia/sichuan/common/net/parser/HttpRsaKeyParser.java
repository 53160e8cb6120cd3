/*
 * Returns the RSA public key payload, which also carries a dzswj_tgc value, as a whole bean after
 * the inherited iParser call.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.RsaPublicKeyBean;

import com.app.baseframework.net.bean.NetException;

public class HttpRsaKeyParser extends HttpObjectParser {
    private RsaPublicKeyBean data;

    @Override
    public Object iParser() throws NetException{
        super.iParser();
        return data;
    }
}
