/*
 * Declares the presenter's request entry point and the two callbacks the model uses to report a
 * fetched ContentBean or a failure message.
 */
package cn.com.talvonia.sichuan.activity.car_tax.document.define;

import cn.com.talvonia.sichuan.activity.car_tax.document.bean.ContentBean;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface IDocumentTaxPresenter extends ICtrlBase{
    public void iGetContent(String wsbh);
    public void iGetContentSuccess(ContentBean slist);
    public void iGetContentFailure(String msg);
}
