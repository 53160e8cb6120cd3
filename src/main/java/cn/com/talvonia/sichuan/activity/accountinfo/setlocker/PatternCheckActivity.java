/*
 * Reuses the setting flow with isSetGesture false, so a passing check ends with result 10014.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.setlocker;

/**
 * 校验手势密码：smgauth 的手势页（校验模式），校验通过（36889）后以 10014 返回
 */
public class PatternCheckActivity extends PatternSettingActivity {

    @Override
    protected boolean isSetGesture() {
        return false;
    }
}
