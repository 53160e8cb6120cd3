/*
 * Declares one setter through which implementers receive a RequestCallBackHandler.
 */
package com.app.baseframework.net.plug;

public interface UploadEntity {
	/**
	 * 设置上传回调
	 */
	void setCallBackHandler(RequestCallBackHandler callBackHandler);
}
