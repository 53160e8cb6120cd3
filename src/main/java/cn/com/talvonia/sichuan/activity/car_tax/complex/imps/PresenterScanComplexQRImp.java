/*
 * Relays between view and model: it creates its own model with itself as the callback, forwards QR
 * submissions to it, and passes every result straight to the view.
 */
package cn.com.talvonia.sichuan.activity.car_tax.complex.imps;

import cn.com.talvonia.sichuan.activity.car_tax.complex.define.IModelScanComplexQR;
import cn.com.talvonia.sichuan.activity.car_tax.complex.define.IPresenterScanComplexQR;
import cn.com.talvonia.sichuan.activity.car_tax.complex.define.IViewScanComplexQR;

public class PresenterScanComplexQRImp implements IPresenterScanComplexQR {
    private IViewScanComplexQR mView;
    private IModelScanComplexQR mModel;

    public PresenterScanComplexQRImp(IViewScanComplexQR v) {
        this.mView = v;
        mModel = new ModelScanComplexQRImp(this);
    }

    @Override
    public void iUpdateQrCodeInfo(String qrInfo, String param) {
        mModel.iUpdateQrCodeInfo(qrInfo, param);
    }

    @Override
    public void iShowResult(int state, String data) {
        // Results reported without an extra reach the view with an empty string in its place.
        iShowResult(state, data, "");
    }

    @Override
    public void iShowResult(int state, String data, String extra) {
        mView.iRefreshView(state, data, extra);
    }
}
