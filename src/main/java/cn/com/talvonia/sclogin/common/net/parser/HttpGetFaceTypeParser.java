/*
 * Response parser that returns the List<String> value field after the inherited check confirms
 * success.
 */
package cn.com.talvonia.sclogin.common.net.parser;

import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.bean.NetException;

import java.util.List;

public class HttpGetFaceTypeParser extends HttpObjectParser {
	public List<String> value;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		return value;
	}
}
