/*
 * Screen where a signed-in person changes their password. It has three fields: the old password,
 * the new password and a confirmation. A MeditorView watches the fields and turns the confirm
 * button on or off. A click on confirm hands the trimmed texts to the controller, which validates
 * them and calls back iResetPasswordSuccess or iLoginTimeout. Success closes the screen. A timeout
 * logs the user out, opens the login screen and finishes with a result code.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.imps;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil;
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define.ICtrlResetPassword;
import cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define.IViewResetPassword;
import cn.com.talvonia.sichuan.activity.system.login.imps.LoginActivity;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.AnimSwitch;
import com.app.baseframework.util.activityswitch.DefaultAnimSwitch;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.view.EditTextWithDelete;

/**
 * 实现描述：个人中心、修改密码
 */
@ActivityFinder(R.layout.activity_resetpassword)
public class ResetPasswordActivity extends AppBaseActivity implements IViewResetPassword, MeditorView.OnCheckViewListener {

    /**
     * The controller is built during field setup, before onCreate. This is possible because its
     * constructor only stores the view and does not call it.
     */
    private ICtrlResetPassword mCtrl = new CtrlResetPasswordImp(this);

    @ViewFinder(R.id.ev_resetpassword_oldpassword)
    private EditTextWithDelete ev_resetpassword_oldpassword;
    @ViewFinder(R.id.ev_resetpassword_newpassword)
    private EditTextWithDelete ev_resetpassword_newpassword;
    @ViewFinder(R.id.ev_resetpassword_newpassword2)
    private EditTextWithDelete ev_resetpassword_newpassword2;
    /**
     * value2 = true is set only on the confirm button, the one view that onClick handles.
     */
    @ViewFinder(value = R.id.btn_resetpassword_confirm, value2 = true)
    private Button btn_resetpassword_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initMeditor();
    }

    private void initView() {
        onShowCenterTitle(R.string.menu_persondetail_changepassword);
        onShowTitleButton(R.string.tip_cancel, TitleDirect.LEFT, TitleType.TEXT, "MENU_CLOSE");
    }

    /**
     * The three password fields are registered with the mediator, and onCheckView below judges
     * each one. The enable listener only sets the confirm button's enabled state and its text
     * style from the flag the mediator reports.
     */
    private void initMeditor() {
        MeditorView meditorView = MeditorView.obtain();
        meditorView.addView(ev_resetpassword_oldpassword);
        meditorView.addView(ev_resetpassword_newpassword);
        meditorView.addView(ev_resetpassword_newpassword2);

        meditorView.setOnCheckViewListener(this);
        meditorView.setOnEnableListener(new MeditorView.onEnableListener() {
            @Override
            public void onEnable(boolean isEnable) {
                btn_resetpassword_confirm.setEnabled(isEnable);
                // login_button_style is used when the button is enabled and click_button_style
                // when it is disabled.
                btn_resetpassword_confirm.setTextAppearance(ResetPasswordActivity.this, isEnable ? R.style.login_button_style : R.style.click_button_style);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_resetpassword_confirm:
                // Each field is trimmed before it is sent. A field holding only spaces therefore
                // reaches the controller as "" and fails its length check.
                mCtrl.iRequestResetPassword(ev_resetpassword_oldpassword.getText().toString().trim(),
                        ev_resetpassword_newpassword.getText().toString().trim(),
                        ev_resetpassword_newpassword2.getText().toString().trim());
                break;
        }
    }

    @Override
    public boolean onCheckView(View v) {
        switch (v.getId()) {
            case R.id.ev_resetpassword_oldpassword:
            case R.id.ev_resetpassword_newpassword:
            case R.id.ev_resetpassword_newpassword2:
                // This compares the untrimmed text, so a field of only spaces counts as filled
                // here. Views other than the three fields always return false.
                if (!((EditText) v).getText().toString().equals("")) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void iResetPasswordSuccess() {
        // Closing the screen is the only step after a successful change; no result code is set on
        // this path.
        finishActivity(AcFinishBean.obtain());
    }


    @Override
    public void iLoginTimeout() {
        iShowToast("登录过期，请重新登录。");
        // 退出登录前请调用此方法。
        GStandardLogoutUtil.INSTANCE.logout(this, false);
        // The login screen is opened from the bottom after the logout call.
        SwitchController.switchActivity(AcSwitchBean.obtain(ResetPasswordActivity.this).
                addActivity(LoginActivity.class).
                addAnim(new DefaultAnimSwitch(AnimSwitch.FROMBOTTOM)));
        // The result is set before finish() so that the calling screen receives 10011 when this
        // one closes.
        setResult(10011);
        finish();
    }

    @Override
    public void initPersonDetail(UserCommonBean userCommonBean) {

    }
}
