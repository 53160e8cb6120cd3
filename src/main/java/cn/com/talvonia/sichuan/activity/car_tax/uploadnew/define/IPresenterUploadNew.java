/*
 * Contract for the upload presenter: starting uploads, receiving the model's outcome, handling
 * camera results, choosing file paths per capture button, and reading the stored token.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define;

import android.content.Intent;

public interface IPresenterUploadNew {
    void iUploadCgsFile(String tgc, String filename, String filepath, String recognizemethod);

    void iUploadSuccess();

    void iUploadFailure(String msg);

    /**
     * 回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 根据按钮选择获取路径
     */
    String iGetFilePath(int state);

    String iGetFilePath(String string);

    /**
     * 读取token及校验数据
     */
    void iPraseData(Intent intent);

    /**
     * 获取Token
     */
    String iGetToken();
}
