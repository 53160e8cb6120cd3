/*
 * TGC request callback: two result strings, or a failure type and message.
 */
package cn.com.talvonia.sclogin.fragment.login.router;

public interface ISCTgcCallBack {

    void onSuccess(String cgt, String sqm);

    void onFail(String failType, String failMsg);
}
