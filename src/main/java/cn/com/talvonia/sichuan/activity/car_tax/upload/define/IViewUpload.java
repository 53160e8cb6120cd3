/*
 * View callbacks the presenter drives after an upload finishes or when a message must be shown.
 */
package cn.com.talvonia.sichuan.activity.car_tax.upload.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewUpload extends IViewBase{

	void iUploadSuccess(int state);

	void iShowDialog(String msg);
			
}
