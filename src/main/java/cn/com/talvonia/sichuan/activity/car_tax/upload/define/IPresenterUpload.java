/*
 * Presenter contract: the view gets a capture path and passes back the activity result, and the
 * model reports upload success or failure through it.
 */
package cn.com.talvonia.sichuan.activity.car_tax.upload.define;

import android.content.Intent;

public interface IPresenterUpload {

	void iUploadCgsFile(String token, String number, String fileName,
                        String filePath);

	void iUploadSuccess();

	void iUploadFailure(String msg);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	String iGetFilePath(int state);

	void iPraseData(Intent intent);

	String iGetToken();
}
