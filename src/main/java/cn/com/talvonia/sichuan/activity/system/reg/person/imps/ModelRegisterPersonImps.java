/*
 * Issues three personal-registration network requests (verification code, identity check and
 * registration), each under its own tag, and maps the network callbacks back to the controller by
 * that tag. All three requests, as well as iGetUUID, use one identifier per model instance,
 * created on first use. Every call on the same instance therefore sends the same value.
 */
package cn.com.talvonia.sichuan.activity.system.reg.person.imps;

import cn.com.talvonia.sichuan.activity.system.reg.person.define.ICtrlRegisterPerson;
import cn.com.talvonia.sichuan.activity.system.reg.person.define.IModelRegisterPerson;
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.bean.NetException;

import java.util.UUID;

public final class ModelRegisterPersonImps extends AppMvpBaseModel implements IModelRegisterPerson{
    private final ICtrlRegisterPerson mCtrl;
    /**
     * Stays null until the first getUuid call and never changes after that for this instance.
     */
    private String uuid;
    private final String TAG_VERIFICATION;
    private final String TAG_CHECK;
    private final String TAG_REGISTER;

    // Created once on first use: a random UUID without dashes.
    private synchronized String getUuid() {
        // The synchronized method makes two threads calling at once get the same value instead of
        // each creating one.
        if (this.uuid == null) {
            this.uuid = UUID.randomUUID().toString().replace("-", "");
        }
        return this.uuid;
    }

    @Override
    public String iGetUUID() {
        return this.getUuid();
    }

    @Override
    public void iGetVerification(String phone, String captcha) {
        NetMethods.requesetRegisterPersonVerification(this.TAG_VERIFICATION, phone, captcha, this.getUuid(), this);
    }

    @Override
    public void iCheckSmrz(String sjhm, String xm, String sfzjhm, String sfzjlxDm) {
        NetMethods.requesetRegisterPersonAuthentication(this.TAG_CHECK, sjhm, xm, sfzjhm, sfzjlxDm, this.getUuid(), this);
    }

    @Override
    public void onRequestRegister(String code, String password, String xm, String sfzjhm, String sfzjlxDm, String sjhm) {
        NetMethods.requesetRegisterPerson(this.TAG_REGISTER, code, password, xm, sfzjhm, sfzjlxDm, sjhm, this.getUuid(), this);
    }

    @Override
    public void onNetSuccess(String tag, Object data) {
        // Tags are compared with equals, so a success reaches the controller only for these three
        // tags and any other tag is ignored. Success passes empty message strings.
        if(this.TAG_REGISTER.equals(tag)) {
            this.mCtrl.iRegisterSuccess();
        } else if(this.TAG_VERIFICATION.equals(tag)) {
            this.mCtrl.iGetVerificationResult(true, "");
        } else if(this.TAG_CHECK.equals(tag)) {
            this.mCtrl.iAuthenticationResult(true, "", "");
        }

    }

    @Override
    public void onNetFailure(String tag, NetException ex) {
        if(this.TAG_REGISTER.equals(tag)) {
            ICtrlRegisterPerson ctrl = this.mCtrl;
            // The code is forwarded here because the controller compares it to decide whether to
            // open the authentication step.
            String msgCode = ex.getMsgCode();
            String msgInfo = ex.getMsgInfo();
            ctrl.iRegisterFailure(msgCode, msgInfo);
        } else if(this.TAG_VERIFICATION.equals(tag)) {
            ICtrlRegisterPerson ctrl = this.mCtrl;
            // For the verification-code request only the message text is forwarded.
            String msgInfo = ex.getMsgInfo();
            ctrl.iGetVerificationResult(false, msgInfo);
        } else if(this.TAG_CHECK.equals(tag)) {
            ICtrlRegisterPerson ctrl = this.mCtrl;
            // The identity-check failure keeps its code for the same reason, since the controller
            // routes one code to the authentication step.
            String msgCode = ex.getMsgCode();
            String msgInfo = ex.getMsgInfo();
            ctrl.iAuthenticationResult(false, msgCode, msgInfo);
        }

    }

    /**
     * The tags are assigned in the constructor, so they are set before any request or callback
     * method can use them.
     */
    public ModelRegisterPersonImps(ICtrlRegisterPerson mCtrl) {
        super();
        this.mCtrl = mCtrl;
        this.TAG_VERIFICATION = "TAG_VERIFICATION";
        this.TAG_CHECK = "TAG_CHECK";
        this.TAG_REGISTER = "TAG_REGISTER";
    }
}
