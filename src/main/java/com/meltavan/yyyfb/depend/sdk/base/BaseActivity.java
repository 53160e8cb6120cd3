/*
 * Base activity that sets the layout only when getLayoutId returns non-zero and marks the window
 * FLAG_SECURE. It then calls initIntentData, initUI and initData in that order, so a subclass can
 * read its intent extras before it builds views and loads data.
 */
package com.meltavan.yyyfb.depend.sdk.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // 避免在录屏和截屏的过程中暴露关键信息
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initIntentData();
        initUI();
        initData();
    }

    protected abstract void initData();

    protected abstract void initIntentData();

    protected abstract void initUI();
}
