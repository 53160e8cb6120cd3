/*
 * Model for the UnionPay check: sends the request through NetMethods and turns network outcomes
 * into controller callbacks. Success ignores the response content and calls iCheckSuccess. Failure
 * forwards the exception's code and message to iCheckFailure, which the controller shows as a
 * toast.
 */
package cn.com.talvonia.sichuan.activity.system.reg.smrz.imps;

import cn.com.talvonia.sichuan.activity.system.reg.smrz.define.ICtrlUnionpayAuth;
import cn.com.talvonia.sichuan.activity.system.reg.smrz.define.IModelUnionpayAuth;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import kotlin.jvm.internal.Intrinsics;
import com.app.baseframework.net.bean.NetException;

/**
 * 类描述：Model实现类
 */

public final class ModelUnionpayAuthImps extends AppMvpBaseModel implements IModelUnionpayAuth {
    private final ICtrlUnionpayAuth mCtrl;

    public ModelUnionpayAuthImps(ICtrlUnionpayAuth mCtrl) {
        super();
        Intrinsics.checkParameterIsNotNull(mCtrl, "mCtrl");
        this.mCtrl = mCtrl;
    }


    @Override
    public void onNetFailure(String tag, NetException ex) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(ex, "ex");
        // Both the code and the message must be non-null; a null in either throws here, before the
        // controller gets to hide its loading indicator.
        String msgCode = ex.getMsgCode();
        Intrinsics.checkExpressionValueIsNotNull(msgCode, "ex.msgCode");
        String msgInfo = ex.getMsgInfo();
        Intrinsics.checkExpressionValueIsNotNull(msgInfo, "ex.msgInfo");
        mCtrl.iCheckFailure(msgCode, msgInfo);
    }

    @Override
    public void onNetSuccess(String tag, Object rContent) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        mCtrl.iCheckSuccess();
    }

    @Override
    public void iStartAuth(String phone, String name, String bankAccount, String idCard, String identity) {
        Intrinsics.checkParameterIsNotNull(phone, "mobile");
        Intrinsics.checkParameterIsNotNull(name, "xm");
        Intrinsics.checkParameterIsNotNull(bankAccount, "yhkh");
        Intrinsics.checkParameterIsNotNull(idCard, "sfzhm");
        Intrinsics.checkParameterIsNotNull(identity, "uuid");
        // Every argument, including the uuid-derived identity, has been null-checked above; this
        // model itself is passed as the final argument.
        NetMethods.requesetUnionpayAuth(phone, name, bankAccount, idCard, identity, this);
    }
}
