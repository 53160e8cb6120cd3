/*
 * Returns the banner payload as a whole BannerParserBean, including its list, tag and timestamp,
 * once the inherited success check passes without throwing.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.BannerParserBean;

import com.app.baseframework.net.bean.NetException;

/**
 * HTTP - 轮播图Banner解析器
 */
public class HttpBannerParser extends HttpObjectParser {
	private BannerParserBean data = null;

	@Override
	public Object iParser() throws NetException {
		super.iParser();
		return data;
	}
}
