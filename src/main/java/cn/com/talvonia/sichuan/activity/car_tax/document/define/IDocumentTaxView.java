/*
 * Declares what the view must show, either the fetched ContentBean or a failure message, on top of
 * base view methods such as the loading indicator.
 */
package cn.com.talvonia.sichuan.activity.car_tax.document.define;

import cn.com.talvonia.sichuan.activity.car_tax.document.bean.ContentBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IDocumentTaxView extends IViewBase{
    public void iGetContentSuccess(ContentBean slist);
    public void iGetContentFailure(String msg);
}
