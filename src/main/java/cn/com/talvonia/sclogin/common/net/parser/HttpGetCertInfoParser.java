/*
 * Response parser that runs the inherited success check, which throws NetException on failure, and
 * then returns the CertInfoResponseBean value field.
 */
package cn.com.talvonia.sclogin.common.net.parser;

import cn.com.talvonia.sclogin.common.net.bean.CertInfoResponseBean;
import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.bean.NetException;

public class HttpGetCertInfoParser extends HttpObjectParser{
    public CertInfoResponseBean value;
    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return value;
    }

}
