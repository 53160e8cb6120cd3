package com.app.baseframework.db.entity;

/**
 * @desc 图片缓存映射: the image url (key) and the name of its cached file (unicode), with two spare
 * columns. Table IMAGE_VIEW, see ImageViewDao.
 */
public class ImageViewEntity {
	private String url;
	private String unicode;
	private String backOne;
	private String backTwo;

	public ImageViewEntity() {
	}

	public ImageViewEntity(String url, String unicode, String backOne, String backTwo) {
		this.url = url;
		this.unicode = unicode;
		this.backOne = backOne;
		this.backTwo = backTwo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUnicode() {
		return unicode;
	}

	public void setUnicode(String unicode) {
		this.unicode = unicode;
	}

	public String getBackOne() {
		return backOne;
	}

	public void setBackOne(String backOne) {
		this.backOne = backOne;
	}

	public String getBackTwo() {
		return backTwo;
	}

	public void setBackTwo(String backTwo) {
		this.backTwo = backTwo;
	}
}
