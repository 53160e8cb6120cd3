/*
 * Model contract: requests a login code from the server with one string parameter.
 */
package cn.com.talvonia.sichuan.activity.scanlogincode.define;

public interface IModelScanLoginCode {

    void iRequestCode(String params);
}
