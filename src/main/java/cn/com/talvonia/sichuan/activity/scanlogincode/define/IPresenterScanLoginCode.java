/*
 * Presenter contract, on top of ICtrlBase, that receives the model's code or its error message.
 */
package cn.com.talvonia.sichuan.activity.scanlogincode.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface IPresenterScanLoginCode extends ICtrlBase {

    void iGetCodeSuccess(String code);

    void iGetCodeFailure(String err);
}
