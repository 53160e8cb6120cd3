/*
 * Relays upload requests from the view to a model it creates itself, and turns the model's
 * callbacks into hiding the loading indicator and, on failure, showing the message as a toast.
 */
package cn.com.talvonia.sichuan.activity.car_tax.main.imps;

import cn.com.talvonia.sichuan.activity.car_tax.main.define.IModelCarTax;
import cn.com.talvonia.sichuan.activity.car_tax.main.define.IPresenterCarTax;
import cn.com.talvonia.sichuan.activity.car_tax.main.define.IViewCarTax;

public class PresenterCarTax implements IPresenterCarTax {

    private IViewCarTax mView;
    private IModelCarTax mModel;

    public PresenterCarTax(IViewCarTax view) {
        this.mView = view;
        // The model receives this presenter as the target of its callbacks.
        this.mModel = new ModelCarTax(this);
    }

    @Override
    public void iUpload(String data, String token, String time) {
        mModel.iUpload(data, token, time);
    }

    @Override
    public void iUploadSuccess() {
        mView.iShowLoading(false);
    }

    @Override
    public void iUploadFailure(String message) {
        mView.iShowLoading(false);
        mView.iShowToast(message);
    }
}
