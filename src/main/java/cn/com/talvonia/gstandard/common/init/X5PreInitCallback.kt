/*
 * QbSdk init callback that only logs, under the tag GStandardManager, whether the X5 view core
 * loaded; core-init completion is ignored.
 */
package cn.com.talvonia.gstandard.common.init

import android.util.Log
import com.tencent.smtt.sdk.QbSdk

/**
 * X5内核初始化回调：记录内核是否加载成功（失败时使用系统WebView）
 */
internal class X5PreInitCallback : QbSdk.PreInitCallback {
    override fun onCoreInitFinished() {
    }

    override fun onViewInitFinished(isX5: Boolean) {
        Log.d("GStandardManager", "X5 core loaded: $isX5")
    }
}
