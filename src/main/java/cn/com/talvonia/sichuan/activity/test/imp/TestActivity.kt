/*
 * Test screen tagged with the activity_test layout through ActivityFinder; it builds its presenter
 * at construction and, on creation, sets a toggle button's text size and its on and off labels.
 */
package cn.com.talvonia.sichuan.activity.test.imp

import android.os.Bundle
import android.os.Message
import android.widget.ToggleButton

import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.test.define.ITestPresenter
import cn.com.talvonia.sichuan.activity.test.define.ITestView

import com.app.baseframework.base.mvp.imp.SYBaseActivity
import com.app.baseframework.base.plugin.ActivityFinder

@ActivityFinder(R.layout.activity_test)
class TestActivity : SYBaseActivity(), ITestView {
    /**
     * Built when the activity is constructed, before onCreate, with this activity passed in as the
     * view.
     */
    private val mPresenter: ITestPresenter = TestPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var toggleButton: ToggleButton = findViewById(R.id.toggleButton)

        toggleButton.setTextSize(12f)

        // The first label shows while the button is checked, the second while it is unchecked.
        toggleButton.setTextOn("亮")
        toggleButton.setTextOff("暗")
    }

    /**
     * Left empty, so any message routed here is dropped.
     */
    override fun handleMsg(msg: Message) {
    }


}
