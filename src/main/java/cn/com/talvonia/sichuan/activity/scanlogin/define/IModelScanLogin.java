/*
 * Model contract: sends an already encrypted login payload string to the server.
 */
package cn.com.talvonia.sichuan.activity.scanlogin.define;

public interface IModelScanLogin {

    void iDoLogin(String encryType);
}
