/*
 * Main screen of the demo host, reachable through its router path; it keeps the standard main
 * screen's creation unchanged and turns on the standard update feature.
 */
package cn.com.talvonia.sclogin.demo.activity.main;

import android.os.Bundle;

import cn.com.talvonia.gstandard.activity.main.MainStandardActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/sclogindemo/sclogin/main")
public final class MainDemoActivity extends MainStandardActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returning true enables the base screen's standard update handling.
     */
    @Override
    public boolean isStandardUpdateEnable() {
        return true;
    }
}
