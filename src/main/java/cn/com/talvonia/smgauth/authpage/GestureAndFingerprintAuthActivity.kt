/*
 * Runs a login check by gesture pattern, fingerprint, or both, and also a two-step flow that
 * records a new gesture; the intent extra KEY_IS_SET_GESTURE picks the mode. onCreate loads the
 * page config, then initViews builds a shared header and either the set-gesture screen or
 * whichever auth methods are enabled for accountId. Gesture results come from the GestureView
 * listener, and fingerprint results come from one listener object shared by the dialog and the
 * inline scan. Each path ends with finish() after setResult with a distinct code, or with a
 * blocking dialog once the attempts run out.
 */
package cn.com.talvonia.smgauth.authpage

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import cn.com.talvonia.smgauth.AuthPageConfigBean
import cn.com.talvonia.smgauth.AuthPreferencesDataManager
import cn.com.talvonia.smgauth.AuthUtil
import cn.com.talvonia.smgauth.R
import cn.com.talvonia.smgauth.common.AuthBaseActivity
import cn.com.talvonia.smgauth.fingerprint.FingerpringUtil
import cn.com.talvonia.smgauth.gesture.GestureView

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.DensityUtil
import com.app.baseframework.view.toast.ToastTools

import kotlinx.android.synthetic.main.activity_gesture_and_fingerprint_auth.*

class GestureAndFingerprintAuthActivity : AuthBaseActivity() {
    companion object {
        val MSG_AUTH_SUCCESS: Int = 100
        val MSG_AUTH_FAILED: Int = 101
        var MSG_AUTH_ERROR: Int = 102
        val MSG_AUTH_HELP: Int = 103


        /**
         * Extras keys read in initViews; the other constants are not read anywhere in this class.
         */
        val KEY_IS_SET_GESTURE = "KEY_IS_SET_GESTURE"
        val KEY_ACCOUNTID = "KEY_ACCOUNTID"

    }

    // True puts the page in set-gesture mode; false runs authentication.
    private var isSetGesture = false

    private var authPageConfigBean: AuthPageConfigBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gesture_and_fingerprint_auth)

        // May be null, in which case the back button stays hidden and mIsFingerWithDialog keeps
        // its default of true.
        authPageConfigBean = AuthUtil.getAuthConfigBean()
        initViews()
    }

    private fun initViews() {

        val bundle = intent?.extras
        if (bundle != null) {
            // Without extras, the page authenticates with an empty accountId.
            isSetGesture = bundle.getBoolean(KEY_IS_SET_GESTURE, false)
            accountId = bundle.getString(KEY_ACCOUNTID, "")
        }

        if (authPageConfigBean!= null){
            //是否需要详细指纹校验
            mIsFingerWithDialog = authPageConfigBean!!.isFingerWithDialog
        }

        // This must run before initGestureView, because set-gesture mode then overrides the back
        // button's listener, the title and the go-login link set here.
        initAuthCommonView()
        // 手势
        if (isSetGesture) {
            initGestureView()
        } else {
            initAuthViews()
        }

    }


    /**
     * 公共区域
     */
    private fun initAuthCommonView() {
        //是否展示顶部返回---且具有返回前页事件--- 取消登录
        if (authPageConfigBean == null) {
            ll_back.visibility = View.GONE
        } else {
            // Back returns its own result code, which differs from the go-login link's code.
            if (authPageConfigBean!!.canBack) {
                ll_back.visibility = View.VISIBLE
                ll_back.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        setResult(36896)
                        finish()
                    }

                })
            } else {
                ll_back.visibility = View.GONE
            }
        }
        tv_title.text = "登录"
        tv_go_login.visibility = View.VISIBLE
        tv_go_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setResult(36897)
                finish()
            }

        })
    }


    /**
     * 鉴权方式
     */
    private fun initAuthViews() {

        //设置了手势
        if (AuthUtil.isGestureAuthEnable(accountId)) {
            initGestureView()
        }
        //判断是否初始化了指纹识别
        if (AuthUtil.isFingerAuthEnable(this, accountId)) {
            isShowFingerprintAuth = true
            // Passes true when fingerprint is the only method, which gives the larger icon and may
            // auto-open the dialog.
            initFingerprintView(!AuthUtil.isGestureAuthEnable(accountId))
        }

        // Overrides the fingerprint prompt that initFingerprint just wrote, so a combined hint
        // shows when both methods are available.
        if (AuthUtil.isGestureAuthEnable(accountId) && AuthUtil.isFingerAuthEnable(this, accountId)) {
            tv_gesture_auth_msg.text = getString(R.string.auth_gesture_finger_input)
        }
    }

    /**
     * 手势区域
     */
    private fun initGestureView() {
        gestureView.visibility = View.VISIBLE
        tv_gesture_auth_msg.visibility = View.VISIBLE
        if (isSetGesture) {
            ll_back.visibility = View.VISIBLE
            ll_back.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }

            })
            tv_title.text = "设置手势密码"
            tv_go_login.visibility = View.GONE
        }
        if (isSetGesture) {
            tv_gesture_auth_msg.text = getString(R.string.auth_gesture_set)

        } else {
            tv_gesture_auth_msg.text = getString(R.string.auth_gesture_input)
        }

        tv_gesture_auth_msg.setTextColor(resources.getColor(R.color.auth_msg_color_normal))

        // Set mode collects two drawings and stores the second only if it matches the first; auth
        // mode compares each drawing with the stored list and counts down gesturePermitCount.
        gestureView.listener = object : GestureView.GestureListener {

            override fun onStart() {
                if (isSetGesture) {
                    tv_gesture_auth_msg.text = getString(R.string.auth_gesture_set)
                } else {
                    tv_gesture_auth_msg.text = getString(R.string.auth_gesture_input)
                }
                tv_gesture_auth_msg.setTextColor(resources.getColor(R.color.auth_msg_color_normal))
            }

            override fun onDraw(lenght: Int) {

            }

            override fun onTooShortError() {
                // The minimum shown in the message is the fixed text "4", not a value read from
                // GestureView.
                tv_gesture_auth_msg.text = String.format(getString(R.string.auth_gesture_too_short_error), "4")
                tv_gesture_auth_msg.setTextColor(resources.getColor(R.color.auth_msg_color_error))
            }

            override fun onFinish(gestureList: MutableList<Int>) {
                //设置新的手势
                if (isSetGesture) {
                    // An empty list means this is the first drawing, so it becomes the reference
                    // for the confirmation.
                    if (mGestureList.isEmpty()) {
                        mGestureList.addAll(gestureList)
                        tv_gesture_auth_msg.text = getString(R.string.auth_gesture_set_confirm)
                        tv_gesture_auth_msg.setTextColor(resources.getColor(R.color.auth_msg_color_normal))
                    } else {
                        //两次手势相同
                        if (gestureIsSame(gestureList)) {
                            // The gesture is saved for this accountId only after two identical
                            // drawings.
                            AuthPreferencesDataManager.getInstance().setGestureAuthList(gestureList, accountId)
                            ToastTools.showToast("设置完成")
                            setResult(36888)
                            finish()
                        } else {
                            // Clearing the reference makes the next drawing count as a new first
                            // drawing, so a mismatch restarts the whole set flow.
                            mGestureList.clear()
                            gestureView.showError()
                            tv_gesture_auth_msg.text = getString(R.string.auth_gesture_set_confirm_error)
                            tv_gesture_auth_msg.setTextColor(resources.getColor(R.color.auth_msg_color_error))

                        }
                    }
                    // Runs after every set-mode drawing, including the one that just called
                    // finish().
                    gestureView.reset()
                    //鉴权当前的手势
                } else {
                    // Reloaded from preferences on each attempt, which replaces whatever was in
                    // mGestureList.
                    mGestureList = AuthPreferencesDataManager.getInstance().getGestureAuthList(accountId)
                    //手势是否一样
                    if (gestureIsSame(gestureList)) {
                        tv_gesture_auth_msg.setTextColor(resources.getColor(R.color.auth_msg_color_normal))
                        tv_gesture_auth_msg.text = getString(R.string.auth_success)
                        authSuccessed()
                    } else {
                        // With the starting value of 5, the first miss shows 4 remaining, and the
                        // fifth miss reaches 0 and opens the too-many-failures dialog.
                        --gesturePermitCount
                        gestureView.showError()
                        tv_gesture_auth_msg.setTextColor(resources.getColor(R.color.auth_msg_color_error))
                        tv_gesture_auth_msg.text = String.format(getString(R.string.auth_gesture_input_error), gesturePermitCount.toString())
                        //超出验证限制
                        if (gesturePermitCount <= 0) {
                            failureTooMore()
                            return
                        }
                    }
                }
            }
        }
    }

    // The private modifier here applies only to accountId; gesturePermitCount on the next line is
    // public.
    private
    var accountId = ""
    var gesturePermitCount = 5
    private var mGestureList: MutableList<Int> = mutableListOf()
    // Order-sensitive element-by-element compare against mGestureList. For example, [1,2,3,4]
    // against [1,2,4,3] is false, and two empty lists are equal.
    private fun gestureIsSame(gestureList: MutableList<Int>): Boolean {
        if (mGestureList.size != gestureList.size) {
            return false
        } else {
            for (index in 0 until gestureList.size) {
                if (mGestureList[index] != gestureList[index]) {
                    return false
                }
            }
        }
        return true
    }


    override fun onResume() {
        super.onResume()
        // In inline (non-dialog) mode, scanning follows the foreground: it starts on resume and is
        // cancelled on pause.
        if (isShowFingerprintAuth && !mIsFingerWithDialog) {
            FingerpringUtil.startFingerprint(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isShowFingerprintAuth && !mIsFingerWithDialog) {
            FingerpringUtil.cancelFingerprint()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels in either mode, since the inline scan or the dialog's scan may still be active.
        if (isShowFingerprintAuth) {
            FingerpringUtil.cancelFingerprint()
        }
    }

    // Time of the last back press that showed the exit toast; 0 means none yet.
    private var keyTime: Long = 0

    /**
     * 指纹
     */
    private var isShowFingerprintAuth = false
    // Defaults to dialog mode when the config is missing.
    private var mIsFingerWithDialog = true

    private fun initFingerprintView(isOnlyF: Boolean) {
        iv_finger.visibility = View.VISIBLE
        iv_finger_text.visibility = View.VISIBLE
        // Assumes the icon's parent is a LinearLayout; the cast throws otherwise.
        val params: LinearLayout.LayoutParams = iv_finger.getLayoutParams() as LinearLayout.LayoutParams
        if (isOnlyF) {
            // The icon is 94x99 dp when it is the only method and 66x69 dp when it shares the
            // screen with the gesture view.
            params.width = DensityUtil.dp2px(94f)
            params.height = DensityUtil.dp2px(99f)
        } else {
            params.width = DensityUtil.dp2px(66f)
            params.height = DensityUtil.dp2px(69f)
        }
        iv_finger.layoutParams = params
        iv_finger.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping reopens the dialog with the remaining count, or restarts the inline
                // scan.
                if (mIsFingerWithDialog) {
                    AuthUtil.startFingerAuthDialog(this@GestureAndFingerprintAuthActivity, accountId, fingerPermitCountTemp, iDialogFingerprintResultListener)
                } else {
                    FingerpringUtil.startFingerprint(this@GestureAndFingerprintAuthActivity)
                }
            }

        })
        initFingerprint(this)
        // The dialog opens automatically only when fingerprint is the sole method. When a gesture
        // is also offered, the user must tap the icon.
        if (isOnlyF && mIsFingerWithDialog) {
            AuthUtil.startFingerAuthDialog(this, accountId, fingerPermitCountTemp, iDialogFingerprintResultListener)
        }
    }

    // Remaining fingerprint tries handed to the dialog; iFailure updates it so that a reopened
    // dialog continues the countdown instead of starting again at 3.
    var fingerPermitCountTemp = 3
    private fun initFingerprint(context: Context) {
        tv_gesture_auth_msg.visibility = View.VISIBLE
        iv_finger.setImageResource(R.drawable.auth_finger_input)
        tv_gesture_auth_msg.text = context.getString(R.string.auth_finger_input)
        tv_gesture_auth_msg.setTextColor(context.resources.getColor(R.color.auth_msg_color_normal))

        //初始化
        FingerpringUtil.initFingerpring(context)
        // Registers the same listener object that the dialog receives, so inline and dialog
        // results are handled by identical code.
        setIFingerprintResultListener()
    }

    private val iDialogFingerprintResultListener = object : FingerpringUtil.IFingerprintResultListener {
        override fun iAuthSuccessed() {
            iv_finger.setImageResource(R.drawable.auth_finger_success)
            tv_gesture_auth_msg.setTextColor(resources.getColor(R.color.auth_msg_color_normal))
            tv_gesture_auth_msg.setText(getString(R.string.auth_success))
            authSuccessed()
        }

        override fun iFailure(fingerPermitCountCurrent: Int) {
            fingerPermitCountTemp = fingerPermitCountCurrent
            iv_finger.setImageResource(R.drawable.auth_finger_error)
            tv_gesture_auth_msg.setTextColor(resources.getColor(R.color.auth_msg_color_error))
            // A negative remaining count is shown as 0.
            tv_gesture_auth_msg.setText(String.format(getString(R.string.auth_finger_input_error), (if (fingerPermitCountCurrent < 0) 0 else fingerPermitCountCurrent).toString()))
        }

        override fun iFailureTooMore() {
            failureTooMore()
        }

        override fun iCancel() {
        }
    }

    private fun setIFingerprintResultListener() {
        FingerpringUtil.setIFingerprintResultListener(iDialogFingerprintResultListener)
    }

    /**
     * 成功，销毁页面
     */
    private fun authSuccessed() {
        setResult(36889)
        finish()
    }

    private fun failureTooMore() {
        // Avoids showing a dialog on an activity that is already closing, for example after a
        // success that finished it.
        if (isFinishing) {
            return
        }
        var dialog: AuthAlertDialog = AuthAlertDialog(this@GestureAndFingerprintAuthActivity, AuthAlertDialog.WARNING)
                .setContent("您已超过错误上限，请前往登录")
                .setConfrimText("确定")
                .setOnTalvoniaDialogClickListener(object : AuthAlertDialog.OnTalvoniaDialogClick {
                    override fun onClickPositive() {
                        setResult(36898)
                        finish()
                    }

                    override fun onClickNegative() {
                    }

                })
        // Without cancel or outside-touch dismissal, the only way out is the confirm button, which
        // finishes with the failure result.
        dialog!!.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onBackPressed() {
        //设置手势页直接回退
        if (isSetGesture) {
            // In set-gesture mode, back always leaves without storing anything.
            super.onBackPressed()
        } else {
            if (authPageConfigBean != null && authPageConfigBean!!.canBack) {
                super.onBackPressed()
            } else {
                // Two presses within 2000 ms exit the application. For example, a press at t=0
                // shows the toast, and a press at 1500 ms exits; a press at 2500 ms would show the
                // toast again and reset keyTime.
                if (System.currentTimeMillis() - keyTime > 2 * 1000) {
                    keyTime = System.currentTimeMillis()
                    ToastTools.showToast("再按一次退出程序")
                } else {
                    finish()
                    BaseApplication.onExitApplication()
                }
            }
        }
    }
}
