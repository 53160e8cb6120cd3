/*
 * Shows and changes whether the gesture lock is on, mirroring the boolean preference
 * login_text_open in the switch and in the edit row's visibility. Turning the switch on opens
 * PatternSettingActivity with request 10013, and only result code 10013 stores true; any other
 * result unchecks the switch. Turning it off stores false and hides the edit row at once. Editing
 * first runs PatternCheckActivity with request 10014 and, on result 10014, reopens
 * PatternSettingActivity with request 10015.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.setlocker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.com.talvonia.sichuan.R;

import kotlin.jvm.internal.Intrinsics;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.PreferencesUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

/**
 * 手势密码界面
 *
 */
@ActivityFinder(R.layout.activity_pattern)
public final class PatternActivity extends AppBaseActivity {
    @ViewFinder(R.id.switch1)
    private Switch switch1;
    @ViewFinder(value = R.id.pattern_edit_lock, value2 = true)
    private View pattern_edit_lock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    // 初始化界面
    private void initView() {
        onShowCenterTitle(R.string.title_pattern);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        // The checked state is restored before the listener is attached below, so restoring it
        // neither launches the setup screen nor rewrites the preference.
        if(PreferencesUtil.getBoolean("login_text_open", false)){
            // 显示是打开状态
            if(switch1 != null) switch1.setChecked(true);
            if(pattern_edit_lock != null) pattern_edit_lock.setVisibility(View.VISIBLE);
        } else {
            // 显示未打开状态
            if(switch1 != null) switch1.setChecked(false);
            if(pattern_edit_lock != null) pattern_edit_lock.setVisibility(View.GONE);
        }
        if(switch1 != null) switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking only starts setup; true is stored later in onActivityResult, so
                // cancelled setup leaves the stored value untouched here.
                if(isChecked) {
                    // 开启手势行为
                    startActivityForResult(new Intent(PatternActivity.this, PatternSettingActivity.class), 10013);
                } else {
                    // 关闭手势行为
                    PreferencesUtil.putBoolean("login_text_open", isChecked);
                    if(pattern_edit_lock != null) pattern_edit_lock.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10013:
                if(resultCode == 10013) {   // 开启手势密码行为
                    PreferencesUtil.putBoolean("login_text_open", true);
                    pattern_edit_lock.setVisibility(View.VISIBLE);
                } else {
                    // When setup was started from the switch it is still checked here, so
                    // unchecking it fires the listener's off branch, which also stores false.
                    switch1.setChecked(false);
                    pattern_edit_lock.setVisibility(View.GONE);
                }
                break;
            case 10014:
                if(resultCode == 10014) { // 修改手势密码
                    // No case handles request 10015, so this second setup screen's result changes
                    // neither the preference nor the views here.
                    startActivityForResult(new Intent(PatternActivity.this, PatternSettingActivity.class), 10015);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        super.onClick(v);
        switch (v.getId()){
            case R.id.pattern_edit_lock: // 修改手势密码
                startActivityForResult(new Intent(PatternActivity.this, PatternCheckActivity.class), 10014);
                break;
            // Opens the same setup screen under request 10013, so its result is handled exactly
            // like turning the switch on.
            case R.id.pattern_detail_setlock: // 手势锁设置
                startActivityForResult(new Intent(this, PatternSettingActivity.class), 10013);
                break;
        }
    }
}
