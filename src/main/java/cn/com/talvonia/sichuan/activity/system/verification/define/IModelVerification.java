/*
 * Network requests behind the verification controller: send a code, check a code.
 */
package cn.com.talvonia.sichuan.activity.system.verification.define;

public interface IModelVerification{

    void onRequestSmsCode(String phoneNum, String verCode);

    void onRequestCheckCode(String phoneNum, String verCode);

}
