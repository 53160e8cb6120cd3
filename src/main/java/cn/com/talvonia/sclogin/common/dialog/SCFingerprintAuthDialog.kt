/*
 * Shows a fingerprint prompt as a dialog and passes FingerpringUtil's results on to a caller's
 * listener. newInstance puts the layout choice into the arguments, and onCreate reads it back.
 * onViewCreated picks the background and icon, then initialises FingerpringUtil. onStart sizes the
 * window, onResume starts scanning, and onPause and onDestroy cancel it. The result listener and
 * the permit count are handed to FingerpringUtil through static calls rather than stored only in
 * the fragment, so the setters should be called before the dialog is shown.
 */
package cn.com.talvonia.sclogin.common.dialog

import android.app.DialogFragment
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talvonia.smgauth.fingerprint.FingerpringUtil

class SCFingerprintAuthDialog : DialogFragment() {

    /**
     * The caller's listener, kept so the cancel button can report iCancel; while it is null,
     * cancel just dismisses the dialog.
     */
    private var dialogFingerprintAuthResultListener: FingerpringUtil.IFingerprintResultListener? = null
    /**
     * True gives a full-width dialog at the bottom with the finger icon hidden; false gives a
     * centred card. It defaults to false if no arguments are set.
     */
    private var isBottomScreenFinger = false

    companion object {
        /**
         * The flag goes into the arguments Bundle so it is still there when the system recreates
         * the fragment.
         */
        fun newInstance(isBottomScreenFinger: Boolean): SCFingerprintAuthDialog {
            val args = Bundle()
            val fragment = SCFingerprintAuthDialog()
            args.putBoolean("isBottomScreenFinger", isBottomScreenFinger)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, cn.com.talvonia.sclogin.R.style.dialog)
        if (arguments != null) {
            isBottomScreenFinger = arguments.getBoolean("isBottomScreenFinger")
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Sizing is done here because the dialog and its window exist by onStart.
            dialog.window?.let {
                initDialogStyle(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Scanning runs only while the fragment is resumed; onPause cancels it when the dialog is
        // covered or the app goes to the background.
        FingerpringUtil.startFingerprint(activity)
    }

    override fun onPause() {
        super.onPause()
        FingerpringUtil.cancelFingerprint()
    }

    override fun onDestroy() {
        super.onDestroy()
        FingerpringUtil.cancelFingerprint()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(cn.com.talvonia.sclogin.R.layout.dialog_finger_auth, container)
        val dialog = dialog
        // The title feature must be requested before the window gets its content, so this happens
        // before the view is returned.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFingerprintView()
        // The views are set up first, and FingerpringUtil is initialised before onResume starts
        // scanning.
        FingerpringUtil.initFingerpring(activity)
    }

    fun setFingerPermitCount(fingerPermitCount: Int): SCFingerprintAuthDialog {
        // The count is written straight into FingerpringUtil; the method returns this so calls can
        // be chained.
        FingerpringUtil.fingerPermitCountCurrent = fingerPermitCount
        return this
    }

    private fun initDialogStyle(window: Window) {
        val windowManager = window.windowManager
        val display = windowManager.defaultDisplay

        if (isBottomScreenFinger) {
            //设置对话框大小
            with(window) {
                setGravity(Gravity.BOTTOM)
                attributes = attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                }
            }
        } else {
            with(window) {
                setGravity(Gravity.CENTER)
                attributes = attributes.apply {
                    // For example, a display 1080 px wide gives a dialog width of 864 px.
                    width = (display.width * 0.8).toInt()
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    private fun initFingerprintView() {
        if (isBottomScreenFinger) {
            view.findViewById<View>(cn.com.talvonia.sclogin.R.id.dialog_rootview).background = activity.resources.getDrawable(cn.com.talvonia.sclogin.R.drawable.shape_finger_auth_dialog_bottom)
            view.findViewById<ImageView>(cn.com.talvonia.sclogin.R.id.iv_finger).visibility = View.GONE
        } else {
            view.findViewById<View>(cn.com.talvonia.sclogin.R.id.dialog_rootview).background = activity.resources.getDrawable(cn.com.talvonia.sclogin.R.drawable.shape_finger_auth_dialog)
            view.findViewById<ImageView>(cn.com.talvonia.sclogin.R.id.iv_finger).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(cn.com.talvonia.sclogin.R.id.tv_cancel).setOnClickListener {
            // The caller is told first, then the dialog closes.
            dialogFingerprintAuthResultListener?.iCancel()
            dismiss()
        }


    }

    fun setIFingerprintResultListener(dialogFingerprintAuthResultListener: FingerpringUtil.IFingerprintResultListener): SCFingerprintAuthDialog {
        this.dialogFingerprintAuthResultListener = dialogFingerprintAuthResultListener
        // FingerpringUtil calls this wrapper. It forwards each result to the caller and adds the
        // dialog-side effect, such as dismissing or showing a message.
        FingerpringUtil.setIFingerprintResultListener(object : FingerpringUtil.IFingerprintResultListener {
            override fun iAuthSuccessed() {
                dialogFingerprintAuthResultListener.iAuthSuccessed()
                this@SCFingerprintAuthDialog.dismiss()
            }

            // Left empty because cancel is reported only by the cancel button handler.
            override fun iCancel() {

            }

            override fun iFailure(fingerPermitCountCurrent: Int) {
                // The dialog stays open with a retry message, so the user can try again.
                this@SCFingerprintAuthDialog.view.findViewById<TextView>(cn.com.talvonia.sclogin.R.id.tv_gesture_auth_msg).text = "指纹验证失败，请重试"
                dialogFingerprintAuthResultListener.iFailure(fingerPermitCountCurrent)
            }

            // The caller is notified before the dialog is dismissed.
            override fun iFailureTooMore() {
                dialogFingerprintAuthResultListener.iFailureTooMore()
                this@SCFingerprintAuthDialog.dismiss()
            }
        })
        return this
    }
}
