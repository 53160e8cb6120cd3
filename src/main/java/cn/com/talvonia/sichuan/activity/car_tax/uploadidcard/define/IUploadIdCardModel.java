package cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.define;

/**
 * 上传身份证模型
 */

public interface IUploadIdCardModel {

    /**
     * 上传文件到服务器
     * @param token
     * @param filePath
     * @param code
     * @param key
     * @param keyId
     */
    void iUploadCgsFile(String token, String filePath, String code, String key, String keyId);

}
