/*
 * View contract, on top of IViewBase, that shows the code the presenter obtained.
 */
package cn.com.talvonia.sichuan.activity.scanlogincode.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewScanLoginCode extends IViewBase {

    void iInitData(String code);
}
