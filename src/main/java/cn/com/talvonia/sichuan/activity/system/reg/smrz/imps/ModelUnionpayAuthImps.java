package cn.com.talvonia.sichuan.activity.system.reg.smrz.imps;

import cn.com.talvonia.sichuan.activity.system.reg.smrz.define.ICtrlUnionpayAuth;
import cn.com.talvonia.sichuan.activity.system.reg.smrz.define.IModelUnionpayAuth;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.alipay.deviceid.module.x.afw;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

/**
 * 类描述：Model实现类
 */

public final class ModelUnionpayAuthImps extends AppMvpBaseModel implements IModelUnionpayAuth {
    /**
     * The controller that created this model and receives its results.
     */
    private final ICtrlUnionpayAuth mCtrl;

    public ModelUnionpayAuthImps(ICtrlUnionpayAuth mCtrl) {
        super();
        afw.c(mCtrl, "mCtrl");
        this.mCtrl = mCtrl;
    }


    @Override
    public void onNetFailure(String tag, NetException ex) {
        afw.c(tag, "tag");
        afw.c(ex, "ex");
        String msgCode = ex.getMsgCode();
        afw.b(msgCode, "ex.msgCode");
        String msgInfo = ex.getMsgInfo();
        afw.b(msgInfo, "ex.msgInfo");
        mCtrl.iCheckFailure(msgCode, msgInfo);
    }

    @Override
    public void onNetSuccess(String tag, Object rContent) {
        afw.c(tag, "tag");
        mCtrl.iCheckSuccess();
    }

    @Override
    public void iStartAuth(String phone, String name, String bankAccount, String idCard, String identity) {
        afw.c(phone, "mobile");
        afw.c(name, "xm");
        afw.c(bankAccount, "yhkh");
        afw.c(idCard, "sfzhm");
        afw.c(identity, "uuid");
        // This object receives the result through onNetSuccess or onNetFailure.
        NetMethods.requesetUnionpayAuth(phone, name, bankAccount, idCard, identity, (INetResultListener)this);
    }
}
