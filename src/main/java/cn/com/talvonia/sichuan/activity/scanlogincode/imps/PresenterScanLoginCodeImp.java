/*
 * Reads the request parameter from the screen's extras under a key given at construction and asks
 * the model for a code while a loading indicator shows. The indicator is hidden when the model
 * answers. A code is passed to the view for display, and an error message is shown as a toast.
 */
package cn.com.talvonia.sichuan.activity.scanlogincode.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.sichuan.activity.scanlogincode.define.IModelScanLoginCode;
import cn.com.talvonia.sichuan.activity.scanlogincode.define.IPresenterScanLoginCode;
import cn.com.talvonia.sichuan.activity.scanlogincode.define.IViewScanLoginCode;

public class PresenterScanLoginCodeImp implements IPresenterScanLoginCode {

    private IViewScanLoginCode mView;
    private IModelScanLoginCode mModel;
    private String key;

    public PresenterScanLoginCodeImp(IViewScanLoginCode view,String key) {
        mView =  view;
        mModel = new ModelScanLoginCodeImp(this);
        this.key = key;
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        // With no extras nothing is requested and no loading indicator appears; if the key is
        // missing, a request is still sent with a null parameter.
        if(bundle != null){
            mView.iShowLoading(true);
            mModel.iRequestCode(bundle.getString(key));
        }
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void iGetCodeSuccess(String code) {
        if(mView != null){
            mView.iShowLoading(false);
        }
        mView.iInitData(code);
    }

    @Override
    public void iGetCodeFailure(String err) {
        if(mView != null){
            mView.iShowLoading(false);
            mView.iShowToast(err);
        }
    }
}
