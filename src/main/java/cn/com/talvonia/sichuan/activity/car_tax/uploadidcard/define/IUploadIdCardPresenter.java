package cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.define;

import android.content.Intent;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * 上传身份证presenter
 */

public interface IUploadIdCardPresenter extends ICtrlBase {


    /**
     * 上传成功
     */
    void iUploadSuccess();

    /**
     * 上传失败
     */
    void iUploadFailure(String message);

    /**
     * 解析传过来的数
     * @param intent
     */
    void iPraseData(Intent intent);

    /**
     * 获取各照片的路径
     * @param type  1身份证正面，2身份证反面，3居住证
     * @return
     */
    String iGetFilePath(int type);

    /**
     * 获取当前登录taken
     * @return
     */
    String iGetToken();

    /**
     * 上传文件到服务器
     * @param code
     * @param key
     * @param keyId
     * @param filePath
     */
    void iUploadCgsFile(String code, String key, String keyId, String filePath);


    /**
     * The activity forwards every camera result here. Request codes 1, 2 and 3 are the same photo
     * types passed to iGetFilePath.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
