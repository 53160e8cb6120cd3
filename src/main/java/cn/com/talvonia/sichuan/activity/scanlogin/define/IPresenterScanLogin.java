/*
 * Presenter contract: starts a login from a bean and receives the model's completion callback.
 */
package cn.com.talvonia.sichuan.activity.scanlogin.define;

import cn.com.talvonia.sichuan.activity.scanlogin.ScanLoginBean;

public interface IPresenterScanLogin {

    void iDoLogin(ScanLoginBean bean);

    void iLoginFinished();
}
