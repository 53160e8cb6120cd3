/*
 * Presenter contract: passes uploads to a model and relays the outcome message and success flag.
 */
package cn.com.talvonia.sichuan.activity.signature.define;

public interface IPresenterSignature
{
    void iUploadSignature(String picName, String picPath, String token, String expireTime, String businessType, String key);

    void result(String message, boolean success);
}
