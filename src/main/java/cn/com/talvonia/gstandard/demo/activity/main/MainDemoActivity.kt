/*
 * Demo main screen that keeps the standard main activity's behaviour and, as an update-check
 * listener, always reports the standard update check as enabled.
 */
package cn.com.talvonia.gstandard.demo.activity.main

import android.os.Bundle

import cn.com.talvonia.gstandard.activity.main.MainStandardActivity
import cn.com.talvonia.gstandard.common.utils.GStandardUpdateManager

class MainDemoActivity : MainStandardActivity(),GStandardUpdateManager.ICheckUpdateListener{
    /**
     * activity建立回调
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Adds nothing after the parent's setup, so layout and behaviour come from
        // MainStandardActivity.
        super.onCreate(savedInstanceState)
    }

    override fun isStandardUpdateEnable(): Boolean {
        return true
    }
}
