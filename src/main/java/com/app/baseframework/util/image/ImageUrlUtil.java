package com.app.baseframework.util.image;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.app.baseframework.util.StringUtil;

public class ImageUrlUtil {
	public static String getUrl(String url) {
		if (!StringUtil.isEmpty(url)) {
			if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
				return TextUtils.concat("https://", url)
						.toString();
			} else {
				return url;
			}
		}
		return "";
	}
}
