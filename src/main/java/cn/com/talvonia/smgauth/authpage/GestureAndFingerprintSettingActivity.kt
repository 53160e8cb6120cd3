/*
 * Shows and edits one account's fingerprint-login and gesture-password switches; every preference
 * read and write is keyed by the account id taken from the launching intent. Each switch row
 * appears only when AuthUtil reports that method as configured for the account, and its checked
 * state mirrors the stored preference. On every refresh the switch listener is detached while
 * isChecked is set, then reattached, so only user toggles write to storage. Turning gestures on
 * with no saved gesture opens GestureAndFingerprintAuthActivity in set mode with request code 24.
 * The result handler then redraws the gesture rows.
 */
package cn.com.talvonia.smgauth.authpage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import cn.com.talvonia.smgauth.AuthPreferencesDataManager
import cn.com.talvonia.smgauth.AuthUtil
import cn.com.talvonia.smgauth.R
import cn.com.talvonia.smgauth.common.AuthBaseActivity

import com.app.baseframework.util.activityswitch.AcSwitchBean

/**
 * <pre>
 *      desc    : 手势密码设置、指纹登录
</pre> *
 */
class GestureAndFingerprintSettingActivity : AuthBaseActivity(), View.OnClickListener {

    /**
     * This stays empty when the intent has no extras, and is then used as the key for every
     * lookup.
     */
    private var accountId=""//帐号标识

    companion object {
        /**
         * Extra key under which launchers put the account id.
         */
        val KEY_ACCOUNTID="KEY_ACCOUNTID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gesture_and_fingerprint_setting)
        initViews()
    }

    private fun initViews() {
        findViewById<LinearLayout>(R.id.ll_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        initAuthSetting()
    }

    private fun initAuthSetting() {
        intent?.extras?.let {
            // When extras exist they must carry this key; a missing value throws here rather than
            // leaving the id empty.
            accountId=it.getString(KEY_ACCOUNTID)!!
        }
        initFingerpringSetting()
        initGestureSetting()
    }

    private fun initFingerpringSetting() {
        // When the method is not configured, the row is hidden and its switch never gets a
        // listener, so fingerprint can't be toggled from this page.
        if (AuthUtil.isFingerAuthConfigEnable(this,accountId)) {
            findViewById<RelativeLayout>(R.id.item_finger_setting_switch).visibility = View.VISIBLE
            (findViewById<RelativeLayout>(R.id.item_finger_setting_switch)
                .findViewById<View>(R.id.icon_name_text) as TextView).text = "指纹登录"
            updateFingerprintViews()
        } else {
            findViewById<RelativeLayout>(R.id.item_finger_setting_switch).visibility = View.GONE
        }
    }

    private fun updateFingerprintViews() {
        if (AuthUtil.isFingerAuthEnable(this,accountId)) {
            // The listener is removed around the isChecked write; otherwise setting the state
            // would fire it, write the same preference and call this method again.
            setFingerSwitchCheckedChangeListener(false)
            findViewById<SwitchCompat>(R.id.switch_finger).isChecked = true
            setFingerSwitchCheckedChangeListener(true)
        } else {
            setFingerSwitchCheckedChangeListener(false)
            findViewById<SwitchCompat>(R.id.switch_finger).isChecked = false
            setFingerSwitchCheckedChangeListener(true)
        }
    }

    private fun initGestureSetting() {
        if (AuthUtil.isGestureAuthConfigEnable(accountId)) {
            findViewById<RelativeLayout>(R.id.item_gesture_setting_switch).visibility = View.VISIBLE
            (findViewById<RelativeLayout>(R.id.item_gesture_setting_switch)
                .findViewById<View>(R.id.icon_name_text) as TextView).text = "手势开关"
            updateGestureViews()
        } else {
            findViewById<RelativeLayout>(R.id.item_gesture_setting_switch).visibility = View.GONE
        }
    }

    private fun updateGestureViews() {
        // When enabled, the change-gesture row is also shown; its click opens the set-gesture
        // screen with request code 24, the same path as first-time setup.
        if (AuthUtil.isGestureAuthEnable(accountId)) {
            setGestureSwitchCheckedChangeListener(false)
            findViewById<SwitchCompat>(R.id.switch_gesture).isChecked = true
            setGestureSwitchCheckedChangeListener(true)
            findViewById<View>(R.id.item_gesture_setting_change).visibility = View.VISIBLE
            (findViewById<View>(R.id.item_gesture_setting_change)
                .findViewById<View>(R.id.icon_name_text) as TextView).text = "更换手势密码"
            findViewById<View>(R.id.item_gesture_setting_change)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putBoolean(GestureAndFingerprintAuthActivity.KEY_IS_SET_GESTURE, true)
                        bundle.putString(GestureAndFingerprintAuthActivity.KEY_ACCOUNTID, accountId)
                        openActivity(
                            AcSwitchBean.obtain()
                                .addActivity(GestureAndFingerprintAuthActivity::class.java)
                                .setCloseFront(false).addBundle(bundle).addRequestCode(24)
                        )
                    }
                })
        } else {
            setGestureSwitchCheckedChangeListener(false)
            findViewById<SwitchCompat>(R.id.switch_gesture).isChecked = false
            setGestureSwitchCheckedChangeListener(true)
            // When disabled, the change row is hidden, so its earlier click listener can't be
            // reached.
            findViewById<View>(R.id.item_gesture_setting_change).visibility = View.GONE
        }
    }

    private fun setFingerSwitchCheckedChangeListener(isRegister: Boolean) {
        if (isRegister)
            // Both branches save the new state and then redraw from storage, so the switch ends up
            // matching what was saved.
            findViewById<SwitchCompat>(R.id.switch_finger).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    AuthPreferencesDataManager.getInstance()
                        .setFingerprintAuthOpen(true,accountId)
                    updateFingerprintViews()
                } else {
                    AuthPreferencesDataManager.getInstance()
                        .setFingerprintAuthOpen(false,accountId)
                    updateFingerprintViews()
                }
            }
        else findViewById<SwitchCompat>(R.id.switch_finger).setOnCheckedChangeListener(null)
    }

    private fun setGestureSwitchCheckedChangeListener(isRegister: Boolean) {
        if (isRegister) {
            findViewById<SwitchCompat>(R.id.switch_gesture).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Enabling is saved before any gesture exists. If a gesture list is already
                    // stored, the rows are just redrawn; otherwise the set-gesture screen opens,
                    // and onActivityResult redraws when it returns.
                    AuthPreferencesDataManager.getInstance()
                        .setGestrueAuthOpen(true,accountId)
                    //如果已设置过，则不用再重新设置
                    if (AuthPreferencesDataManager.getInstance()
                            .hasGestureAuthList(accountId)
                    ) {
                        updateGestureViews()
                    } else {
                        val bundle = Bundle()
                        bundle.putBoolean(GestureAndFingerprintAuthActivity.KEY_IS_SET_GESTURE, true)
                        bundle.putString(GestureAndFingerprintAuthActivity.KEY_ACCOUNTID, accountId)
                        openActivity(
                            AcSwitchBean.obtain()
                                .addActivity(GestureAndFingerprintAuthActivity::class.java)
                                .setCloseFront(false).addBundle(bundle)
                                .addRequestCode(24)
                        )
                    }
                } else {
                    // Disabling only clears the open flag; a saved gesture list is kept, so
                    // re-enabling later skips setup.
                    AuthPreferencesDataManager.getInstance()
                        .setGestrueAuthOpen(false,accountId)
                    updateGestureViews()
                }
            }
        } else
            findViewById<SwitchCompat>(R.id.switch_gesture).setOnCheckedChangeListener(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 从手势密码设置页返回后刷新开关状态
        if (requestCode == 24) {
            // This runs for any result code, so a cancelled setup also redraws the switch from
            // whatever the preferences now hold.
            updateGestureViews()
        }
    }

    /**
     * Only the back row is registered with this listener; clicking it closes the page.
     */
    override fun onClick(v: View?) {
        if(v==findViewById<LinearLayout>(R.id.ll_back)){
            finish()
        }
    }
}
