/*
 * Sends the two reset-password network requests and routes their results back to the controller.
 * Each request carries a tag. The base model's success and failure callbacks compare that tag to
 * decide whether to report a verification-code result or a reset result, and a tag that matches
 * neither is ignored.
 */
package cn.com.talvonia.sichuan.activity.system.reset.person.imps;

import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.system.reset.person.define.ICtrlRestPersonPwd;
import cn.com.talvonia.sichuan.activity.system.reset.person.define.IModelRestPersonPwd;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.bean.NetException;

public class ModelResetPersonPwdImps extends AppMvpBaseModel implements IModelRestPersonPwd {

    public static final String TAG_RESET = "TAG_RESET";

    private ICtrlRestPersonPwd mCtrl;
    public static final String TAG_VERIFICATION = "GET_VERIFICATION";

    public ModelResetPersonPwdImps(ICtrlRestPersonPwd ctrl) {
        this.mCtrl = ctrl;
    }

    @Override
    public void iGetVerification(String iphone,String cardId) {
        NetMethods.requestResetPersonPwdVerification(TAG_VERIFICATION, iphone,cardId,this);
    }

    @Override
    public void onReset(String cardId, String phone, String raw, String pwd) {
        NetMethods.requesetResetPersonPwd(TAG_RESET, cardId, phone, raw, pwd, this);
    }

    @Override
    protected void onNetSuccess(String tag, Object result) {
        // The reset branch reports success without reading the result object. The verification
        // branch passes true with a fixed "SMS sent" message, so the view starts its countdown.
        if (tag.equals(TAG_RESET)) {
            mCtrl.iRegisterSuccess();
        }else if(TextUtils.equals(tag,TAG_VERIFICATION)){
            mCtrl.iGetVerificationFinish(true,"短信已发送至您的手机");
        }
    }

    @Override
    protected void onNetFailure(String tag, NetException e) {
        if (tag.equals(TAG_RESET)) {
            // On failure, the exception's message is passed on unchanged as the toast text.
            mCtrl.iRegisterFailure(e.getMsgInfo());
        }
        else if(TextUtils.equals(tag,TAG_VERIFICATION)){
            mCtrl.iGetVerificationFinish(false,e.getMsgInfo());
        }
    }
}
