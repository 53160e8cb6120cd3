/*
 * Parser that runs the parent HttpObjectParser's parsing and then returns its own data field as
 * the result.
 */
package cn.com.talvonia.sichuan.common.net;

import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.bean.NetException;

/**
 * 父类解析后，返回 data 字段
 * 
 */
public class HttpStringParser extends HttpObjectParser
{

	private String data = null;

	@Override
	public Object iParser() throws NetException
	{
		super.iParser();
		return data;
	}

}
