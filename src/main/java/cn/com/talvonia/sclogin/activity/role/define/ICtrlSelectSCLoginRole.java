/*
 * Controller contract for role selection that reports whether selection is forced.
 */
package cn.com.talvonia.sclogin.activity.role.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlSelectSCLoginRole extends ICtrlBase {

    public boolean isForce();
}
