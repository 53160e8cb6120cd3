/*
 * Sends the encrypted scan-login string through NetMethods.requestScanLogin and reports back to
 * the presenter through iLoginFinished. A successful response is reported only if
 * BaseResponeFilter.check accepts it, while a network failure is always reported, so the screen
 * closes on failure as well as on success.
 */
package cn.com.talvonia.sichuan.activity.scanlogin.imps;

import cn.com.talvonia.sichuan.activity.scanlogin.define.IModelScanLogin;
import cn.com.talvonia.sichuan.activity.scanlogin.define.IPresenterScanLogin;
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

public class ModelScanLoginImp implements IModelScanLogin {

    private IPresenterScanLogin mPresenter;

    public ModelScanLoginImp(IPresenterScanLogin presenter) {
        mPresenter = presenter;
    }

    @Override
    public void iDoLogin(String encryType) {
        NetMethods.requestScanLogin(encryType, new INetResultListener() {
            @Override
            public void iResultStart(String tag) {

            }

            @Override
            public void iResultSuccess(NetResponse response, String tag) {
                // When the filter rejects the response the method returns without notifying the
                // presenter, so the login screen stays open.
                if(!BaseResponeFilter.check(response,tag)){
                    return;
                }
                mPresenter.iLoginFinished();
            }

            @Override
            public void iResultFailure(NetException e, String tag) {
                mPresenter.iLoginFinished();
            }
        });
    }
}
