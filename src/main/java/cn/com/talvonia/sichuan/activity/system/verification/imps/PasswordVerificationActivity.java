/*
 * Forgotten-password screen with a phone-number field and a code field. Confirming the send dialog
 * starts the countdown on the get-code button and asks CtrlVerificationImps to send an SMS code.
 * Next asks it to check the code. MeditorETCount ties the phone field to the countdown, and
 * MeditorView uses onCheckView to decide whether Next is enabled. Activity results are passed on
 * to the controller, which may close the screen.
 */
package cn.com.talvonia.sichuan.activity.system.verification.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.talvonia.gstandard.common.view.MenuItemView;
import cn.com.talvonia.gstandard.common.view.mediator.MeditorETCount;
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.system.verification.define.ICtrlVerification;
import cn.com.talvonia.sichuan.activity.system.verification.define.IViewVerification;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

/**
 * @ClassName: PasswordVerificationActivity
 * @package: cn.com.talvonia.sichuan.activity.system.verification.imps
 * @description: 忘记密码页面
 */
@ActivityFinder(R.layout.activity_password_verification)
public class PasswordVerificationActivity extends AppBaseActivity implements
		IViewVerification ,MeditorView.OnCheckViewListener{
	/**
	 * Present
	 */
	private ICtrlVerification mCtrl = new CtrlVerificationImps(this);

	/**
	 * View
	 */
	@ViewFinder(R.id.miv_phone_num)
	private MenuItemView miv_phone_num;
	/**
	 * Second input checked by the enable mediator; its text is sent as the code when Next is
	 * pressed.
	 */
	@ViewFinder(R.id.miv_verification_code)
	private MenuItemView miv_verification_code;
	@ViewFinder(value = R.id.tv_get_verification_code, value2 = true)
	private View mTvGetVerficationCode;
	@ViewFinder(value = R.id.btn_next, value2 = true)
	private Button mBtnNext;
	/**
	 * Mediator
	 */
	private MeditorETCount mMeditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle();
		initMeditor();
	}

	private void initTitle() {
		onShowCenterTitle(R.string.title_forget_password);
		onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT,
				TitleType.IMG, "return");
	}

	private void initMeditor() {
		mMeditor = MeditorETCount.obtain();
		// Binds the phone field to the get-code view; start and stop below drive the countdown on
		// that view.
		mMeditor.binder(this, R.id.miv_phone_num, R.id.tv_get_verification_code);
		
		MeditorView meditor = MeditorView.obtain();
		meditor.addView(miv_phone_num);
		meditor.addView(miv_verification_code);
		// MeditorView asks onCheckView about each added view and reports its verdict through the
		// enable listener below.
		meditor.setOnCheckViewListener(this);
		meditor.setOnEnableListener(new MeditorView.onEnableListener() {

			@Override
			public void onEnable(boolean enable) {
				mBtnNext.setEnabled(enable);
				// Text style follows the enabled state, so a disabled button also looks disabled.
				mBtnNext.setTextAppearance(PasswordVerificationActivity.this, enable ? R.style.click_button_style
						: R.style.click_button_disenable_style);
			}
		});
	}

	@Override
	public void onMenuClick(String direct) {
		super.onMenuClick(direct);
		// "return" is the tag given to the left title button in initTitle.
		if (direct.equals("return")) {
			finishActivity(AcFinishBean.obtain());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the controller can close this screen for its two finishing result codes.
		mCtrl.iStartParserResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_verification_code:
			new TalvoniaAlertDialog(PasswordVerificationActivity.this, TalvoniaAlertDialog.CONFIRM)
			.setContent("是否发送短信？").setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {

				@Override
				public void onClickPositive() {
					// The countdown starts before validation; if the controller rejects the number
					// it calls resetCountdown to stop it.
					mMeditor.start();
					// "SMS_VC_01" is passed through the controller to the network request as the
					// verify type; the register screen uses the same value.
					mCtrl.smsVerificationCode(miv_phone_num.getEditText(), "SMS_VC_01");
				}

				@Override
				public void onClickNegative() {

				}
			}).show();
			break;
		case R.id.btn_next:
			// Sends the phone number and typed code for server-side checking; the result arrives
			// through the controller.
			mCtrl.checkVerificationCode(miv_phone_num.getEditText(),miv_verification_code.getEditText());
			break;
		}
	}

	@Override
	public void resetCountdown() {
		// Called by the controller when the phone number fails its filters.
		mMeditor.stop();
	}

    @Override
    public boolean onCheckView(View v) {
        // Both fields pass once they hold any text; any other view reports false.
        switch (v.getId()){
            case R.id.miv_phone_num:
            case R.id.miv_verification_code:
                return !((MenuItemView)v).getEditText().equals("");
        }
        return false;
    }

	@Override
	public void checkSuccess() {
		
	}
}
