/*
 * Screen for resetting a personal password. It collects the ID number, phone, SMS code and the
 * password twice, and forwards them to a CtrlRestPersonPwdImps, whose results come back through
 * the IViewRestPersonPwd methods. The annotated view fields must already be filled when
 * super.onCreate returns, since onCreate uses them straight after. A MeditorCountDown links the
 * get-code text view to the ID, phone and code fields and runs a 60-second countdown on it once
 * the controller reports that a code was sent.
 */
package cn.com.talvonia.sichuan.activity.system.reset.person.imps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown;
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.system.reset.person.define.ICtrlRestPersonPwd;
import cn.com.talvonia.sichuan.activity.system.reset.person.define.IViewRestPersonPwd;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

@ActivityFinder(R.layout.activity_reset_person_pwd)
public class ResetPersonPwdActivity extends AppBaseActivity implements IViewRestPersonPwd, MeditorView.OnCheckViewListener {

    @ViewFinder(value = R.id.tv_get_verification, value2 = true)
    private TextView tvGetVerification;
    @ViewFinder(R.id.et_phone)
    private EditText etPhone;
    @ViewFinder(R.id.et_card_id)
    private EditText etCardId;
    @ViewFinder(R.id.et_verification)
    private EditText etVerification;
    @ViewFinder(R.id.et_pwd)
    private EditText etPwd;
    @ViewFinder(R.id.et_confirm_pwd)
    private EditText etConfirmPwd;
    @ViewFinder(R.id.btn_complete)
    private Button btnReister;

    /**
     * Created during field initialisation, so the controller and its model exist before onCreate
     * runs, and both hold this activity as their view.
     */
    private ICtrlRestPersonPwd mCtrl = new CtrlRestPersonPwdImps(this);

    private MeditorCountDown meditorCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        btnReister.setOnClickListener(this);
        etPhone.setHint("请输入自然人预留手机号");

        // The helper gets the ID, phone and code fields, with this activity as the check listener.
        // Its onEnable callback is what turns the get-code view on or off.
        meditorCountDown = MeditorCountDown.obtain();
        meditorCountDown.addView(etCardId);
        meditorCountDown.addView(etPhone);
        meditorCountDown.addView(etVerification);
        meditorCountDown.setOnCheckViewListener(this);
        meditorCountDown.setCountDownView(tvGetVerification,60);
        meditorCountDown.setOnEnableListener(new MeditorView.onEnableListener() {
            @Override
            public void onEnable(boolean result) {
                tvGetVerification.setEnabled(result);
            }
        });
    }

    private void initTitle() {
        onShowCenterTitle("自然人重置密码");
        onShowTitleButton(R.drawable.web_back_icon, TitleDirect.LEFT, TitleType.IMG, "close");
    }

    @Override
    public void onMenuClick(String menuTag) {
        super.onMenuClick(menuTag);
        if (menuTag.equals("close")) {
            // Closing hands result code 36886 back to the caller through the base activity's
            // finish helper.
            finishActivity(AcFinishBean.obtain().addResultCode(36886));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_complete:
                // The two password entries are compared after trimming, and the trimmed password
                // is sent. The other three fields are sent untrimmed and left to the controller's
                // emptiness checks.
                if (!TextUtils.equals(etConfirmPwd.getText().toString().trim(),
                        etPwd.getText().toString().trim())) {
                    iShowToast("两次输入密码不一致");
                    return;
                }
                mCtrl.onReset(etCardId.getText().toString(),
                        etPhone.getText().toString(),
                        etVerification.getText().toString(),
                        etPwd.getText().toString().trim());
                break;
            case R.id.tv_get_verification:
                // Only a phone entry of exactly 11 characters passes; a 10-digit entry shows the
                // phone error and sends no request. The length is checked on the untrimmed text,
                // while the request sends the trimmed text.
                if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() != 11) {
                    iShowToast("请输入正确的手机号码");
                    return;
                }
                mCtrl.iGetVerification(etPhone.getText().toString().trim(),etCardId.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showCountdDown(boolean result) {
        // The countdown helper is created only in onCreate, so a callback that arrives before then
        // is ignored.
        if(meditorCountDown == null){
            return;
        }
        if(result){
            meditorCountDown.startCountDown();
        }else{
            meditorCountDown.finishCountDown();
        }
    }

    @Override
    public boolean onCheckView(View view) {
        return true;
    }
}
