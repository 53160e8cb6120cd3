/*
 * View contract driven by the photo-submit presenter; toasts and the loading state come from
 * IViewBase, beside the error tip, page exit and grid rendering declared here.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.define;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

public interface IViewScanSubmit extends IViewBase {

    void showTip(String msg);

    void iSwitchToFronPage(int resultCode);

    void iShowGridView(List<PhotoBean> photoBeans);
}
