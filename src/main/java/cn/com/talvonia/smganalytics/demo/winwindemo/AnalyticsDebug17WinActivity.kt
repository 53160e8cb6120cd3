/*
 * Demo screen whose buttons send test analytics calls: plain, labelled, attributed and timed
 * events go through SMGAnalyticsManager, and two buttons send attributed events through
 * SMGAnalyticsManagerUM or SMGAnalyticsManager17Win, which also get user-info set and clear
 * buttons. onCreate wires every button to the shared onClick, which works out which button was
 * pressed. The timed-event button switches between start and end using isEvent3Started, while a
 * Timer ticks once a second into a main-thread Handler that updates the counter on the button.
 * Page start is reported in onCreate and page end in onDestroy, which also cancels any running
 * timer.
 */
package cn.com.talvonia.smganalytics.demo.winwindemo

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView

import cn.com.talvonia.smganalytics.AnalyticsUserInfoBean
import cn.com.talvonia.smganalytics.R
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import cn.com.talvonia.smganalytics.demo.umengdemo.AnalyticsDebugUMBaseActivity
import cn.com.talvonia.smganalytics.umeng.SMGAnalyticsManagerUM
import cn.com.talvonia.smganalytics.renvonia.SMGAnalyticsManager17Win

import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

/**
 * 类名：AnalyticsDebug17WinActivity.kt
 * 功能简述：17Win事件埋点测试
 */
class AnalyticsDebug17WinActivity : AnalyticsDebugUMBaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_analytics_activity_analytics_debug_17win1)
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<Button>(R.id.btn_analytics1)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_analytics2)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_analytics4)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_analytics3)?.setOnClickListener(this)

        findViewById<Button>(R.id.btn_analytics5)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_analytics6)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_analyticsclear)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_analyticssetuser)?.setOnClickListener(this)

        // Page start is keyed by the class name; onDestroy sends onPageEnd with the same name so
        // the two calls pair up.
        SMGAnalyticsManager.onPageStart(this, this::class.java.name, "")
    }

    override fun onClick(v: View?) {
        // Each branch looks the button up again and compares it to the clicked view, so a view
        // matching no branch is ignored.
        if (v == findViewById<Button>(R.id.btn_analytics1)) {//点击事件
            SMGAnalyticsManager.onEvent(this, "click1")
        } else if (v == findViewById<Button>(R.id.btn_analytics2)) {//带标签点击事件
            SMGAnalyticsManager.onEvent(this, "click2", "custom_attributes")
        } else if (v == findViewById<Button>(R.id.btn_analytics4)) {//带属性点击事件
            val map = LinkedHashMap<String, String>()
            map.put("key1", "value1")
            map.put("key2", "value2")
            map.put("key3", "value3")
            SMGAnalyticsManager.onEvent(this, "click4", map)
        } else if (v == findViewById<Button>(R.id.btn_analytics3)) {//计时事件，第一次点击开始，再次点击结束并上传
            // The first click starts the timed event and the second ends and sends it, then the
            // state is reset so a third click starts over.
            if (isEvent3Started) {
                SMGAnalyticsManager.onEventEnd(this, "click3", null)
                isEvent3Started = false
                // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared
                // and timeEventText creates a new Timer on the next start.
                timer?.cancel()
                timer = null
                val button3 = findViewById<Button>(R.id.btn_analytics3)
                button3?.text = "计时截止: $timeValue ，已上传，再次点击重新计时"
                // Resetting to -1 makes the first tick, which runs right away, show 0.
                timeValue = -1
            } else {
                SMGAnalyticsManager.onEventStart("click3")
                isEvent3Started = true
                timeEventText()
            }
        } else if (v == findViewById<Button>(R.id.btn_analytics5)) {
            val map = LinkedHashMap<String, String>()
            map.put("key1", "value1")
            map.put("key2", "value2")
            map.put("key3", "value3")
            SMGAnalyticsManagerUM.onEvent(this, "only_umeng", map)
        } else if (v == findViewById<Button>(R.id.btn_analytics6)) {
            val map = LinkedHashMap<String, String>()
            map.put("key1", "value1")
            map.put("key2", "value2")
            map.put("key3", "value3")
            SMGAnalyticsManager17Win.onEvent(this, "only_17win", map)
        } else if (v == findViewById<Button>(R.id.btn_analyticsclear)) {
            SMGAnalyticsManager17Win.clearUserInfo(this)
        }else if (v == findViewById<Button>(R.id.btn_analyticssetuser)) {
            // The bean is built from four fixed strings, two of them empty.
            SMGAnalyticsManager17Win.setUserInfo(this,AnalyticsUserInfoBean("1111","1111","",""))
        }
    }

    /**
     * Shared by onClick, timeEventText and onDestroy; null whenever no timed event is running.
     */
    private var timer: Timer? = null
    /**
     * Seconds shown on the timed button; -1 means no tick has happened yet.
     */
    private var timeValue: Int = -1
    private var isEvent3Started: Boolean = false

    /**
     * 每秒刷新一次计时按钮上的计时数值
     */
    private fun timeEventText() {
        // The no-argument Handler binds to the calling thread's Looper, which is the main thread
        // because this is called from onClick, so the button text is updated on the UI thread.
        val handler: Handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1) {
                    // Starting from -1, the tick at 0 ms shows 0, the tick at 1000 ms shows 1, and
                    // so on.
                    timeValue += 1
                    val button3 = findViewById<Button>(R.id.btn_analytics3)
                    button3?.text = "计时中：$timeValue ，再次点击上传数据"
                }
                super.handleMessage(msg)
            }
        }

        // Runs on the Timer's background thread, so it only posts message 1 to the handler and
        // never touches views.
        val timerTask = object : TimerTask() {
            override fun run() {
                val message = Message()
                message.what = 1
                handler.sendMessage(message)
            }
        }

        if (timer == null) {
            timer = Timer()
        }
        // No initial delay, then a fixed-delay tick every 1000 ms until cancel.
        timer?.schedule(timerTask, 0, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        SMGAnalyticsManager.onPageEnd(this, this::class.java.name, "")
        // Stops ticks that would otherwise keep updating the button after the activity is
        // destroyed.
        timer?.cancel()
    }
}
