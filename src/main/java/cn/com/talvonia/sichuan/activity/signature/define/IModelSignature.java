/*
 * Contract for the model layer that sends the signature upload request.
 */
package cn.com.talvonia.sichuan.activity.signature.define;

public interface IModelSignature {

    void iUploadSignature(String picName, String picPath, String token, String expireTime, String businessType, String key);
}
