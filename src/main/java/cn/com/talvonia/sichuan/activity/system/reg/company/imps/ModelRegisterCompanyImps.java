/*
 * Sends the company registration request over the network under the tag "registerAccount". It
 * routes the network callbacks for that tag to the controller given at construction, and callbacks
 * with any other tag do nothing.
 */
package cn.com.talvonia.sichuan.activity.system.reg.company.imps;

import cn.com.talvonia.sichuan.activity.system.reg.company.define.ICtrlRegisterCompany;
import cn.com.talvonia.sichuan.activity.system.reg.company.define.IModelRegisterCompany;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.bean.NetException;

public final class ModelRegisterCompanyImps extends AppMvpBaseModel implements IModelRegisterCompany {
    private final ICtrlRegisterCompany mCtrl;

    public ModelRegisterCompanyImps(ICtrlRegisterCompany mCtrl) {
        super();
        this.mCtrl = mCtrl;
    }

    @Override
    public void onRequestRegister(String shxydm, String fddbrxm, String fddbrSfzjhm, String fddbrSjhm) {
        // The same tag string is matched in both callbacks below, so changing it here means
        // changing it there too.
        NetMethods.requesetRegisterCompany("registerAccount", shxydm, fddbrxm, fddbrSfzjhm, fddbrSjhm, this);
    }

    @Override
    public void onNetSuccess(String tag, Object data) {
        if("registerAccount".equals(tag)) {
            this.mCtrl.iRegisterSuccess();
        }

    }

    @Override
    public void onNetFailure(String tag, NetException ex) {
        if("registerAccount".equals(tag)) {
            ICtrlRegisterCompany ctrl = this.mCtrl;
            // Only the message text from the exception is passed on. The exception's message code
            // is not forwarded to the controller.
            String msgInfo = ex.getMsgInfo();
            ctrl.iRegisterFailure(msgInfo);
        }

    }
}
