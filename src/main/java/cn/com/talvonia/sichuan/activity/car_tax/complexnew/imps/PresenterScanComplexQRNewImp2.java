/*
 * Presenter that connects a view to ModelScanComplexQRNewImp2, which it creates with itself as the
 * callback. It sends both scan-update overloads to the model, the three-argument one keeping the
 * car tax type, and each result returns to the view unchanged.
 */
package cn.com.talvonia.sichuan.activity.car_tax.complexnew.imps;

import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IModelScanComplexNewQR;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IPresenterScanComplexQRNew;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IViewScanComplexQRNew;

public class PresenterScanComplexQRNewImp2 implements IPresenterScanComplexQRNew {

    private IViewScanComplexQRNew mView;
    private IModelScanComplexNewQR mModel;

    public PresenterScanComplexQRNewImp2(IViewScanComplexQRNew view){
        this.mView = view;
        // The model holds this presenter and reports through iShowResult, so results reach the
        // view through mView.
        mModel = new ModelScanComplexQRNewImp2(this);
    }

    @Override
    public void iUpdateQrCodeInfo(String result,String secret) {
        mModel.iUpdateQrCodeInfo(result,secret);
    }

    @Override
    public void iUpdateQrCodeInfo(String result,String secret,String carTaxType){
        mModel.iUpdateQrCodeInfo(result,secret,carTaxType);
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
