/*
 * Response parser returning the TaxerBean value field; a false success flag makes the inherited
 * check throw before it returns.
 */
package cn.com.talvonia.sclogin.common.net.parser;

import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerBean;
import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.bean.NetException;

public class HttpTaxerParser extends HttpObjectParser {
	public TaxerBean value;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		return value;
	}
}
