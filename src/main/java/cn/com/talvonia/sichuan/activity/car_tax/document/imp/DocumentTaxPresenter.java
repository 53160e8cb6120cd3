/*
 * Relays document requests from the view to a DocumentTaxModel, which it creates with itself as
 * the callback, and relays the model's answers back. The view is held through a WeakReference, so
 * an answer that arrives after the view is gone finds get() returning null.
 */
package cn.com.talvonia.sichuan.activity.car_tax.document.imp;

import cn.com.talvonia.sichuan.activity.car_tax.document.bean.ContentBean;
import cn.com.talvonia.sichuan.activity.car_tax.document.define.IDocumentTaxModel;
import cn.com.talvonia.sichuan.activity.car_tax.document.define.IDocumentTaxPresenter;
import cn.com.talvonia.sichuan.activity.car_tax.document.define.IDocumentTaxView;

import com.app.baseframework.base.mvp.imp.SYBaseController;

import java.lang.ref.WeakReference;

public class DocumentTaxPresenter extends SYBaseController implements IDocumentTaxPresenter {

    private WeakReference<IDocumentTaxView> mView;
    private IDocumentTaxModel mModel;
    public DocumentTaxPresenter(IDocumentTaxView view){
         mView = new WeakReference<>(view);
        mModel = new DocumentTaxModel(this);
    }
    @Override
    public void iGetContent(String wsbh) {
        // Unlike the callbacks, this call has no try, so the view must still be reachable when the
        // request starts.
        mView.get().iShowLoading(true);
        mModel.iGetContent(wsbh);
    }

    @Override
    public void iGetContentSuccess(ContentBean slist) {
        // If the view has been collected, get() returns null and the resulting
        // NullPointerException is caught, so late answers are dropped.
        try{
            mView.get().iShowLoading(false);
            mView.get().iGetContentSuccess(slist);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void iGetContentFailure(String msg) {
        try {
            mView.get().iShowLoading(false);
            mView.get().iGetContentFailure(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
