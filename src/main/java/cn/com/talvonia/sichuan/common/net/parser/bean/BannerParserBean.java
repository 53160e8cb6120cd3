/*
 * Payload for banner responses, holding a list of banners plus the tag and timestamp strings
 * returned with it.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

import cn.com.talvonia.sichuan.common.bean.banner.BannerBean;

import java.util.List;

/**
 * HTTP - 获取Banner图，解析器 - 外层(bean)
 */
public class BannerParserBean {
	public List<BannerBean> dataList;
	public String tag;
	public String timestamp;
}
