/*
 * Response parser yielding the Boolean value field once the inherited success check passes; it may
 * be null.
 */
package cn.com.talvonia.sclogin.common.net.parser;

import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.bean.NetException;

public class HttpCompanyMonitorStateParser extends HttpObjectParser {
	public Boolean value;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		return value;
	}
}
