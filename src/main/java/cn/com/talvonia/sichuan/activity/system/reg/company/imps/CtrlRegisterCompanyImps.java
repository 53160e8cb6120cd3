/*
 * Validates the four company registration fields, then shows a loading indicator and hands the
 * request to a model that this controller creates for itself. The model reports back through
 * iRegisterSuccess or iRegisterFailure, and both hide the loading indicator before telling the
 * view. A validation failure never reaches the model and only shows a toast.
 */
package cn.com.talvonia.sichuan.activity.system.reg.company.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.system.reg.company.define.ICtrlRegisterCompany;
import cn.com.talvonia.sichuan.activity.system.reg.company.define.IModelRegisterCompany;
import cn.com.talvonia.sichuan.activity.system.reg.company.define.IViewRegisterCompany;

public final class CtrlRegisterCompanyImps implements ICtrlRegisterCompany {
    private final IViewRegisterCompany mView;
    private final IModelRegisterCompany mModel;

    public CtrlRegisterCompanyImps(IViewRegisterCompany mView) {
        this.mView = mView;
        // The model gets this controller as its callback target, so its results come back through
        // iRegisterSuccess and iRegisterFailure.
        this.mModel = new ModelRegisterCompanyImps(this);
    }

    @Override
    public void onRegister(String shxydm, String fddbrxm, String fddbrSfzjhm, String fddbrSjhm) {
        String error = this.checkParam(shxydm, fddbrxm, fddbrSfzjhm, fddbrSjhm);
        if(!TextUtils.isEmpty(error)) {
            this.mView.iShowToast(error);
            return;
        }

        // Loading is shown only after validation passes, and both result callbacks turn it off
        // again.
        this.mView.iShowLoading(true);
        this.mModel.onRequestRegister(shxydm, fddbrxm, fddbrSfzjhm, fddbrSjhm);
    }

    /**
     * Checks the fields in order and returns the message for the first empty one, or an empty
     * string when all are set. For example, an empty shxydm together with an empty phone yields
     * only the first message.
     */
    private final String checkParam(String shxydm, String fddbrxm, String fddbrSfzjhm, String fddbrSjhm) {
        return TextUtils.isEmpty(shxydm) ? "纳税人识别号不能为空"
                : (TextUtils.isEmpty(fddbrxm) ? "纳税人姓名不能为空"
                : (TextUtils.isEmpty(fddbrSfzjhm) ? "法定代表人证件号不能为空"
                : (TextUtils.isEmpty(fddbrSjhm) ? "法人手机号不能为空" : "")));
    }

    @Override
    public void iRegisterSuccess() {
        this.mView.iShowLoading(false);
        this.mView.iRegisterSuccess();
    }

    @Override
    public void iRegisterFailure(String message) {
        this.mView.iShowLoading(false);
        this.mView.iShowToast(message);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent intent) {
    }
}
