/*
 * Extends the shared login screen so it reacts to login events on the EventBus. On a login event
 * (not a logout), it calls NetMethods.sendLoginSuccessEvent. When the screen was opened with the
 * WEB_SCAN_PAY extra set, it also asks every registered ScanPayTaxInterceptor to open its redirect
 * URL 300 ms later. The subscription lasts from onCreate to onDestroy.
 */
package cn.com.talvonia.sichuan.activity.system.login.imps

import android.os.Bundle
import android.os.Handler

import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.sclogin.activity.login.SCLoginActivity
import cn.com.talvonia.sichuan.common.net.NetMethods
import cn.com.talvonia.sichuan.common.scan.ScanPayTaxInterceptor

import com.talvonia.bundle.scan.IScanResultManager

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class LoginActivity : SCLoginActivity() {
    companion object {
        /**
         * Intent extra key read in handleEventLogInOut; it defaults to false when absent.
         */
        const val WEB_SCAN_PAY: String = "web_scan_pay"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        if (!event.isLogin) {//登出
            return
        }

        NetMethods.sendLoginSuccessEvent()
        if (intent.getBooleanExtra(WEB_SCAN_PAY, false)) {
            Handler().postDelayed(
                    {
                        for (interceptor in IScanResultManager.mInterceptor) {
                            if (interceptor is ScanPayTaxInterceptor) {
                                interceptor.preOpenRedirectUrl()
                            }
                        }
                    }
                    , 300)
        }
    }
}
