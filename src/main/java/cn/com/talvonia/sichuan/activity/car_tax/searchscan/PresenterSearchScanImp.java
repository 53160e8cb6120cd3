/*
 * Passes QR upload requests from the view to a ModelSearchScanImp that this presenter creates
 * itself, and relays the model's results back to the view. The model receives this presenter in
 * its constructor, so results from its network callback return through iShowResult to the view's
 * iRefreshView.
 */
package cn.com.talvonia.sichuan.activity.car_tax.searchscan;

import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IModelScanComplexNewQR;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IPresenterScanComplexQRNew;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IViewScanComplexQRNew;

public class PresenterSearchScanImp implements IPresenterScanComplexQRNew
{
    private IViewScanComplexQRNew mView;
    private IModelScanComplexNewQR mModel;

    public PresenterSearchScanImp(IViewScanComplexQRNew view)
    {
        mView = view;
        mModel = new ModelSearchScanImp(this);
    }

    @Override
    public void iUpdateQrCodeInfo(String QCCodeInfo, String senderType)
    {
       mModel.iUpdateQrCodeInfo(QCCodeInfo, senderType);
    }

    @Override
    public void iUpdateQrCodeInfo(String QCCodeInfo, String senderType, String resultJson) {

    }

    /**
     * Each iShowResult overload maps onto the matching iRefreshView overload, with the status code
     * passed through unchanged.
     */
    @Override
    public void iShowResult(int success, String message)
    {
        mView.iRefreshView(success, message);
    }

    @Override
    public void iShowResult(int success, String message, String resultJson)
    {
        mView.iRefreshView(success, message, resultJson);
    }
}
