/*
 * create returns a new DefaultFileLoader for the Default code and null for any other code; the
 * no-argument create uses Default.
 */
package com.app.baseframework.manager.imageloader;

import com.app.baseframework.manager.imageloader.define.IFileLoader;
import com.app.baseframework.manager.imageloader.imp.DefaultFileLoader;

/**
 * 读取文件资源
 *
 */
public class ImageLoaderFactory {
	public static final int Default = 0x2001;
	
	public static IFileLoader create(int type){
		IFileLoader loader = null;
		if (type == Default) {
			loader = new DefaultFileLoader();
		}
		return loader;
	}
	
	public static IFileLoader create(){
		return create(Default);
	}
}
