/*
 * Callbacks the upload screen implements so the presenter can show dialogs, report finished
 * uploads and close with a result code.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewUploadNew extends IViewBase {
    void iShowDialog(String content);

    void iShowDialogFinish(String content);

    void iCloseActivityForRes(int resultCode);

    void iUploadSuccess(int position);

    void iUploadSuccess(String token);
}
