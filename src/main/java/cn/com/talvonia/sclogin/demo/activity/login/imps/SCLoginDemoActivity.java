/*
 * Demo login screen that ARouter opens by its route path; everything it does on creation comes
 * from SCLoginActivity.
 */
package cn.com.talvonia.sclogin.demo.activity.login.imps;

import android.os.Bundle;

import cn.com.talvonia.sclogin.activity.login.SCLoginActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/sclogindemo/sclogin/account/login")
public final class SCLoginDemoActivity extends SCLoginActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
