/*
 * Controller contract for role selection; adds an isForce query to ICtrlBase.
 */
package cn.com.talvonia.gstandard.activity.role.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlSelectRole extends ICtrlBase {

    boolean isForce();

}
