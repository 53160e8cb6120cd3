/*
 * Requests a scan-login code over the network and forwards the code or the error text to the
 * presenter. Through AppMvpBaseModel the model acts as its own result listener. Both callbacks act
 * only on the "scanLoginCode" tag passed with the request, so results with any other tag are
 * ignored.
 */
package cn.com.talvonia.sichuan.activity.scanlogincode.imps;

import cn.com.talvonia.sichuan.activity.scanlogincode.define.IModelScanLoginCode;
import cn.com.talvonia.sichuan.activity.scanlogincode.define.IPresenterScanLoginCode;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.bean.NetException;

public class ModelScanLoginCodeImp extends AppMvpBaseModel implements IModelScanLoginCode{

    private IPresenterScanLoginCode mPresenter;

    public ModelScanLoginCodeImp(IPresenterScanLoginCode presenter) {
        mPresenter = presenter;
    }

    @Override
    public void iRequestCode(String params) {
        NetMethods.requestScanLoginCode("scanLoginCode",params,this);
    }

    @Override
    protected void onNetSuccess(String tag, Object result) {
        if(tag.equals("scanLoginCode")){
            String data = (String) result;
            // A null result is turned into a NetException with a fixed failure message and passed
            // to the inherited iResultFailure, so an empty result is not reported as a success.
            if(data != null){
                mPresenter.iGetCodeSuccess(data);
            }else{
                NetException e = new NetException("请求失败，请重试","");
                iResultFailure(e,tag);
            }
        }
    }

    @Override
    protected void onNetFailure(String tag, NetException e) {
        if(tag.equals("scanLoginCode")){
            mPresenter.iGetCodeFailure(e.getMsgInfo());
        }
    }
}
