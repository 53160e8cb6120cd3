/*
 * View contract: the presenter calls iLoginFinished when the model reports the login request done.
 */
package cn.com.talvonia.sichuan.activity.scanlogin.define;

public interface IViewScanLogin {

    void iLoginFinished();
}
