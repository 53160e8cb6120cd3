/*
 * View contract the presenter drives to redraw the photo grid and to switch to the after-upload
 * layout.
 */
package cn.com.talvonia.sichuan.activity.scansubmit.define;

import cn.com.talvonia.sichuan.common.bean.PhotoBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

public interface IViewScanSubmit extends IViewBase {

    void iShowGridView(List<PhotoBean> photoBeans);

    void iSwitchToFronPage();
}
