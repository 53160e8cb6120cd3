/*
 * Turns a ScanLoginBean into the encrypted string that the model sends, and relays the model's
 * completion to the view. The constructor builds the model with this presenter as its callback, so
 * the two hold references to each other.
 */
package cn.com.talvonia.sichuan.activity.scanlogin.imps;

import cn.com.talvonia.sichuan.activity.scanlogin.ScanLoginBean;
import cn.com.talvonia.sichuan.activity.scanlogin.define.IModelScanLogin;
import cn.com.talvonia.sichuan.activity.scanlogin.define.IPresenterScanLogin;
import cn.com.talvonia.sichuan.activity.scanlogin.define.IViewScanLogin;
import cn.com.talvonia.sichuan.common.net.security.DefaultAES;

import com.app.baseframework.util.JsonUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

public class PresenterScanLoginImp implements IPresenterScanLogin{

    private IViewScanLogin mView;
    private IModelScanLogin mModel;

    public PresenterScanLoginImp(IViewScanLogin view) {
        mView = view;
        mModel = new ModelScanLoginImp(this);
    }

    @Override
    public void iDoLogin(ScanLoginBean bean) {
        // Overwrites any appSessionId the bean already carried with the current user token from
        // UserManager before serializing, so the token travels inside the encrypted payload.
        bean.setAppSessionId(UserManager.getInstance().getToken());
        String jsonStr = JsonUtil.getJsonStringByGson(bean);
        String encryStr = new DefaultAES().encryptHex(jsonStr,"0123456789ABCDEF");
        mModel.iDoLogin(encryStr);
    }

    @Override
    public void iLoginFinished() {
        mView.iLoginFinished();
    }
}
