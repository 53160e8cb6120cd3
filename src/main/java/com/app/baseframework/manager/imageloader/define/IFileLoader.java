/*
 * Contract for opening a file path as an InputStream.
 */
package com.app.baseframework.manager.imageloader.define;

import java.io.InputStream;

public interface IFileLoader {
	/**
	 * 获取文件输入流
	 * @return
	 */
	public InputStream getResult( String filePath );
}
