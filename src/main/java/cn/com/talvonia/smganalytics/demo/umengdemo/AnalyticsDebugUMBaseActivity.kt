package cn.com.talvonia.smganalytics.demo.umengdemo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import cn.com.talvonia.smganalytics.renvonia.bean.Analytics17WinConfigBean
import cn.com.talvonia.smganalytics.renvonia.request.AnalystEnvironment
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean

/**
 * 统计调试页面基类: 首个页面初始化统计, 每个页面在onResume/onPause中统计页面(友盟手动页面模式).
 *
 * Settings (system properties): smganalytics.upload.url, the 17win upload address (default the
 * backend stand-in on this machine); smganalytics.umeng.appkey, the Umeng app key. Umeng is only
 * pre-initialised (no privacy-policy consent in the demo), so it sends nothing.
 */
open class AnalyticsDebugUMBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SMGAnalyticsManager.context == null) {
            SMGAnalyticsManager.initAnalytics(
                false,
                applicationContext,
                "Talvonia",
                true,
                SMGAnalyticsManager.ANALYTICS_TYPE_ALL,
                AnalyticsUMConfigBean(
                    System.getProperty("smganalytics.umeng.appkey", ""),
                    SMGAnalyticsManager.PAGE_MODE_MANUAL
                ),
                Analytics17WinConfigBean(
                    "analytics_demo", "analytics_demo", null, AnalystEnvironment.TEST,
                    System.getProperty("smganalytics.upload.url", "http://127.0.0.1:18080")
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        SMGAnalyticsManager.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        SMGAnalyticsManager.onPause(this)
    }
}
