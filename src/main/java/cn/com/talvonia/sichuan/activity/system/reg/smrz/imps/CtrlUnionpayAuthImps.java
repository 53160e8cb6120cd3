/*
 * Controller for the UnionPay real-name check, connecting a view to a model that it creates
 * itself. iStartParserBundle must run first, because it stores the uuid used as identity and
 * pre-fills the view from the bundle. iStartAuth then validates input, shows loading and hands the
 * request to the model. The model calls back iCheckSuccess or iCheckFailure, and both hide the
 * loading indicator before notifying the view.
 */
package cn.com.talvonia.sichuan.activity.system.reg.smrz.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.system.reg.smrz.define.ICtrlUnionpayAuth;
import cn.com.talvonia.sichuan.activity.system.reg.smrz.define.IModelUnionpayAuth;
import cn.com.talvonia.sichuan.activity.system.reg.smrz.define.IViewUnionpayAuth;

import kotlin.jvm.internal.Intrinsics;

/**
 * 类描述：Controller层
 */
public final class CtrlUnionpayAuthImps implements ICtrlUnionpayAuth {
    private final IViewUnionpayAuth mView;
    private final IModelUnionpayAuth mModel;


    /**
     * Set only in iStartParserBundle from the "uuid" extra; iStartAuth throws if it is still null.
     */
    private String identity;
    public CtrlUnionpayAuthImps(IViewUnionpayAuth mView) {
        super();
        Intrinsics.checkParameterIsNotNull(mView, "mView");
        this.mView = mView;
        // The model receives this controller so it can report results through iCheckSuccess and
        // iCheckFailure.
        this.mModel = new ModelUnionpayAuthImps(this);
    }

    @Override
    public void iStartParserResult(int reqCode, int resCode, Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
    }

    @Override
    public void iStartParserBundle(Bundle bundles) {
        Intrinsics.checkParameterIsNotNull(bundles, "bundle");
        identity = bundles.getString("uuid");
        String name = bundles.getString("name");
        String phone = bundles.getString("phone");
        String cardID = bundles.getString("cardId");
        // A missing name, phone or cardId extra throws a NullPointerException before the view is
        // filled, so all three extras must be present.
        if (name == null) {
            Intrinsics.throwNpe();
        }
        if (phone == null) {
            Intrinsics.throwNpe();
        }
        if (cardID == null) {
            Intrinsics.throwNpe();
        }
        mView.iAutoFill(name, phone, cardID);
    }

    @Override
    public void iCheckSuccess() {
        mView.iShowLoading(false);
        mView.iRegisterSuccess();
    }

    @Override
    public void iCheckFailure(String code, String msg) {
        Intrinsics.checkParameterIsNotNull(code, "msgCode");
        Intrinsics.checkParameterIsNotNull(msg, "message");
        mView.iShowLoading(false);
        mView.iShowToast(msg);
    }

    @Override
    public void iStartAuth(String phone, String name, String bankAccount, String idCard) {
        Intrinsics.checkParameterIsNotNull(phone, "mobile");
        Intrinsics.checkParameterIsNotNull(name, "xm");
        Intrinsics.checkParameterIsNotNull(bankAccount, "yhkh");
        Intrinsics.checkParameterIsNotNull(idCard, "sfzhm");
        String msg = "";
        // Validation runs before the loading indicator is shown, so rejected input such as an
        // empty bank account only toasts the prompt and never leaves loading visible.
        if(!TextUtils.isEmpty(msg=iCheckParam(name, idCard, phone, bankAccount))){
            mView.iShowToast(msg);
            return;
        }
        mView.iShowLoading(true);
        if (identity == null) {
            Intrinsics.throwNpe();
        }
        mModel.iStartAuth(phone, name, bankAccount, idCard, identity);

    }

    @Override
    public String iCheckParam(String name, String idCard, String phone, String bankAccount) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(idCard, "cardId");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(bankAccount, "bankAccount");
        // Only the bank account is checked; an empty string means valid, and any other result is
        // the message to show.
        return !TextUtils.isEmpty(bankAccount) ? "" : "请输入正确的银行卡号";
    }



}
