/*
 * Parses a hot search keyword response into a list of dynamic layout content items. The list is
 * returned after the inherited iParser call completes without throwing.
 */
package cn.com.talvonia.gstandard.common.net.parser;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;

import com.app.baseframework.net.bean.NetException;

import java.util.List;

/**
 * HTTP - 获取搜索热词
 */
public class SearchHotKeyParser extends GStandardHttpObjectParser {
	private List<DynamicLayoutContentBean> value;
	
	@Override
	public Object iParser() throws NetException {
		super.iParser();
		return value;
	}
}
