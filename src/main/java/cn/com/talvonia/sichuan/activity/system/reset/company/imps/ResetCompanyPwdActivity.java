/*
 * Screen for a company's legal representative to reset the password. Tapping the complete button
 * sends the text of four input fields to the controller, which validates them and starts the
 * request. The controller later calls iRegisterSuccess, which closes the screen. The title's close
 * button finishes the screen with a result code instead. onCheckView reports whether a given input
 * field currently holds text.
 */
package cn.com.talvonia.sichuan.activity.system.reset.company.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.talvonia.gstandard.common.view.mediator.MeditorView;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.system.reset.company.define.ICtrlRestCompanyPwd;
import cn.com.talvonia.sichuan.activity.system.reset.company.define.IViewRestCompanyPwd;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

/**
 * 功能简述:企业法人重置密码界面
 */
@ActivityFinder(R.layout.activity_reset_company_pwd)
public class ResetCompanyPwdActivity extends AppBaseActivity implements
        IViewRestCompanyPwd, MeditorView.OnCheckViewListener {

    /**
     * Created along with the activity and holding it as its view. The controller builds its own
     * model, so all reset logic goes through this one field.
     */
    private ICtrlRestCompanyPwd mCtrl = new CtrlRestCompanyPwdImps(this);
    @ViewFinder(R.id.et_tax_num)
    private EditText etTaxNum;// 纳税人识别号
    @ViewFinder(R.id.et_name)
    private EditText etName;// 纳税人名字
    @ViewFinder(R.id.et_card_id)
    private EditText etCardId;// 法人身份证号
    @ViewFinder(R.id.et_phone)
    private EditText etPhone;// 手机号
    @ViewFinder(R.id.et_verification)
    private EditText etVerification;// 验证码
    @ViewFinder(R.id.btn_complete)
    private Button btnReister;// 完成按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        // Must run after super.onCreate, because btnReister is only expected to be bound from the
        // layout by then. Registering this activity as the listener routes taps to onClick.
        btnReister.setOnClickListener(this);


    }

    private void initTitle() {
        onShowCenterTitle("企业法人重置密码");
        onShowTitleButton(R.drawable.web_back_icon, TitleDirect.LEFT,
                TitleType.IMG, "close");

    }


    @Override
    public void onMenuClick(String menu) {
        super.onMenuClick(menu);
        // The menu tag must not be null here. "close" matches the tag that initTitle gives the
        // left title button.
        if (menu.equals("close")) {
            // Finishes with a fixed result code for whichever screen started this one.
            finishActivity(AcFinishBean.obtain().addResultCode(
                    36886));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCtrl.iStartParserResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_complete:
                // The argument order puts the tax number field in the cardId slot and the legal
                // representative ID field in the taxNum slot. The controller's empty-field
                // messages are written for that order. The verification field is not sent.
                mCtrl.onReset(etTaxNum.getText().toString(), etName.getText().toString(), etCardId.getText().toString(), etPhone.getText().toString());
                break;
            default:
                break;
        }
    }



    @Override
    public boolean onCheckView(View view) {
        // Defaults to false, so the verification field and any unlisted view report false.
        boolean isVisible = false;
        switch (view.getId()) {
            case R.id.et_tax_num:
                // True only when the field holds text. For example, "" gives false and "a" gives
                // true; whitespace counts as text.
                isVisible = !etTaxNum.getText().toString().equals("") ? true : false;
                break;
            case R.id.et_card_id:
                isVisible = !etCardId.getText().toString().equals("") ? true : false;
                break;
            case R.id.et_name:
                isVisible = !etName.getText().toString().equals("") ? true : false;
                break;
            case R.id.et_phone:
               isVisible = !etPhone.getText().toString().equals("")? true : false;
                break;
            case R.id.et_verification:
                break;
        }
        return isVisible;
    }

    @Override
    public void iRegisterSuccess() {
        // Reached after the controller has hidden loading and shown the success toast, so closing
        // here ends the flow.
        finish();

    }

    @Override
    public void iRegisterReturn(boolean b) {
    }

    @Override
    public void iRegisterEnterBindCompany() {

    }

}
