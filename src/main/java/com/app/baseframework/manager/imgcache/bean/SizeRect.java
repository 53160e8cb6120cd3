/*
 * Mutable width and height; valid when either side is non-negative, tagged "w:h".
 */
package com.app.baseframework.manager.imgcache.bean;

public final class SizeRect{
	public int width;
	public int height;
	
	public SizeRect(int w , int h) {
		width = w;
		height = h;
	}
	
	public boolean isVaild(){
		// E.g. (-1, 200) is valid with tag "-1:200".
		return (width >= 0 || height >= 0);
	}
	
	public String getSizeTag(){
		if (isVaild()) {
			return width +":"+ height;
		}
		else
		{
			return "";
		}
	}
}
