/*
 * Presenter contract for the photo browser, adding nothing to the base.
 */
package cn.com.talvonia.sichuan.activity.photo.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlPhotoBrowser extends ICtrlBase {

}
