/*
 * Trampoline activity: opens GestureAndFingerprintAuthActivity in set or check mode, maps the
 * returned code to its own result and finishes.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.setlocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.smgauth.AuthPreferencesDataManager;
import cn.com.talvonia.smgauth.AuthUtil;
import cn.com.talvonia.smgauth.authpage.GestureAndFingerprintAuthActivity;

/**
 * 设置手势密码：打开 smgauth 的手势页（设置模式），手势保存（36888）后开启手势锁并以 10013 返回
 */
public class PatternSettingActivity extends Activity {
    /** 手势锁不分帐号，与手势锁开关（login_text_open）一致 */
    static final String ACCOUNT_ID = "";

    /** 设置手势（true）或校验手势（false） */
    protected boolean isSetGesture() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation, so the gesture page is not opened a second time while its
        // result is still pending.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, GestureAndFingerprintAuthActivity.class);
            intent.putExtra(GestureAndFingerprintAuthActivity.Companion.getKEY_IS_SET_GESTURE(), isSetGesture());
            intent.putExtra(GestureAndFingerprintAuthActivity.Companion.getKEY_ACCOUNTID(), ACCOUNT_ID);
            // onActivityResult does not check the request code; any result from the child ends
            // this activity.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isSetGesture() && resultCode == AuthUtil.ACTIVITY_RESULT_CODE_GESTURE_SETTING_SUCESS) {
            // The lock is switched on under the same ACCOUNT_ID that was used to open the page.
            AuthPreferencesDataManager.getInstance().setGestrueAuthOpen(true, ACCOUNT_ID);
            setResult(10013);
        } else if (!isSetGesture() && resultCode == AuthUtil.ACTIVITY_RESULT_CODE_AUTH_SUCESS) {
            setResult(10014);
        }
        // Any other outcome finishes without setResult, so the caller sees the default
        // RESULT_CANCELED.
        finish();
    }
}
