/*
 * Controller contract for the person-detail screen: portrait update requests and cache image path
 * creation.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.persondetail.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlPersonDetail extends ICtrlBase {
    void requestUpdatePortrait();
    String createUidPath();
}
