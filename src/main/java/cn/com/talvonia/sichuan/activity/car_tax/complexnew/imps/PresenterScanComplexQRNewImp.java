/*
 * Presenter that connects a view to ModelScanComplexQRNewImp. It creates that model with itself as
 * the callback, forwards the two-argument scan update to it, and passes each result back to the
 * view unchanged, type code included.
 */
package cn.com.talvonia.sichuan.activity.car_tax.complexnew.imps;

import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IModelScanComplexNewQR;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IPresenterScanComplexQRNew;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IViewScanComplexQRNew;

public class PresenterScanComplexQRNewImp implements IPresenterScanComplexQRNew {

    private IViewScanComplexQRNew mView;
    private IModelScanComplexNewQR mModel;

    public PresenterScanComplexQRNewImp(IViewScanComplexQRNew view){
        this.mView = view;
        // Passing this lets the model's replies come back through iShowResult.
        mModel = new ModelScanComplexQRNewImp(this);
    }

    @Override
    public void iUpdateQrCodeInfo(String result,String secret) {
        mModel.iUpdateQrCodeInfo(result,secret);
    }
    @Override
    public void iUpdateQrCodeInfo(String result,String secret,String carTaxType){

    }
    @Override
    public void iShowResult(int type,String info) {
        mView.iRefreshView(type,info);
    }

    @Override
    public void iShowResult(int type, String data, String tgcValue) {
        mView.iRefreshView(type,data,tgcValue);
    }
}
