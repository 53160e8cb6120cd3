package cn.com.talvonia.sichuan.activity.about.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * 关于我们
 */

public interface IViewAbout extends IViewBase {
}
