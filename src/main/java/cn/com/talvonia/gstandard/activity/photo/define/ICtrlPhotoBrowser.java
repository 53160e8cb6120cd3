/*
 * Controller contract for the photo browser, adding nothing beyond ICtrlBase.
 */
package cn.com.talvonia.gstandard.activity.photo.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlPhotoBrowser extends ICtrlBase {
}
