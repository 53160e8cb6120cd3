/*
 * Model that runs the photo upload through NetMethods and passes the outcome to the presenter. It
 * serves as its own network listener, so results come back through its onNetSuccess and
 * onNetFailure overrides of the base model.
 */
package cn.com.talvonia.sichuan.activity.scansubmit.imps;

import cn.com.talvonia.sichuan.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.sichuan.activity.scansubmit.define.IModelScanSubmit;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.bean.PhotoBean;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import java.util.List;

public class ModelScanSubmitImps extends AppMvpBaseModel implements IModelScanSubmit, INetResultListener {

    private ICtrlScanSubmit iPresent;

    public ModelScanSubmitImps(ICtrlScanSubmit iPresent) {
        this.iPresent = iPresent;
    }

    @Override
    public void submitPhoto(List<PhotoBean> imgs,String qrCode) {
        // Every request uses the same tag, and the callbacks ignore it.
        NetMethods.submitPhoto("submitPhoto", imgs,qrCode, this);
    }

    @Override
    protected void onNetSuccess(String tag, Object obj) {
        iPresent.submitSuccess();
    }

    @Override
    protected void onNetFailure(String tag, NetException exception) {
        // Only the exception's message text reaches the presenter, which shows it as a toast.
        iPresent.submitFailure(exception.getMsgInfo());
    }
}
