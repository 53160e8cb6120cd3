/*
 * Shows a fingerprint prompt as a dialog: either a full-width 160dp strip pinned to the bottom, or
 * a centred box 80% of the display wide, chosen by the flag given to newInstance. The chained
 * setters store the retry count and a wrapping listener in FingerpringUtil's shared state, not on
 * the dialog. The wrapper redraws the icon and message for each result before forwarding it to the
 * caller's listener. Scanning is set up in onViewCreated, started in every onResume, and cancelled
 * in onPause and onDestroy.
 */
package cn.com.talvonia.smgauth.authpage

import android.app.DialogFragment
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.smgauth.R
import cn.com.talvonia.smgauth.fingerprint.FingerpringUtil
import cn.com.talvonia.smgauth.fingerprint.FingerpringUtil.IFingerprintResultListener

import com.app.baseframework.util.DensityUtil

/**
 * <pre>
 *      desc    : 自定义指纹认证弹窗
</pre> *
 */
class FingerprintAuthDialog : DialogFragment() {

    private var dialogFingerprintAuthResultListener: IFingerprintResultListener? = null
    /**
     * True picks the bottom strip, which hides the fingerprint icon; false picks the centred box
     * with the icon. Read once from the arguments in onCreate.
     */
    private var isBottomScreenFinger = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
        // Without arguments, as when the dialog is built without newInstance, this falls back to
        // the centred layout.
        isBottomScreenFinger = arguments?.getBoolean(PARAMS_IS_BOTTOM_SCREEN_FINGER) ?: false
    }

    override fun onStart() {
        super.onStart()
        // Sizing runs on every start; with no dialog or no window, nothing is styled.
        dialog?.window?.let { initDialogStyle(it) }
    }

    override fun onResume() {
        super.onResume()
        // Scanning restarts on each resume, pairing with the cancel in onPause; initFingerpring
        // has already run in onViewCreated by then.
        FingerpringUtil.startFingerprint(activity!!)
    }

    override fun onPause() {
        super.onPause()
        FingerpringUtil.cancelFingerprint()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A normal close calls cancelFingerprint twice, once in onPause and again here.
        FingerpringUtil.cancelFingerprint()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_finger_auth, container)
        // The title feature has to be requested before the content is attached, so it sits here
        // ahead of returning the view.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Taps outside the dialog do not close it.
        dialog!!.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFingerprintView()
    }

    private fun initDialogStyle(window:Window) {
        val defaultDisplay = window.windowManager.defaultDisplay
        val attributes = window.attributes
        if(isBottomScreenFinger){
            window.setGravity(Gravity.BOTTOM)// 底部显示
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT// 宽度
            attributes.height = DensityUtil.dp2px(160f)// 高度
            window.attributes = attributes
        }else{
            window.setGravity(Gravity.CENTER)// 居中显示
            // The width is 80% of the display width, truncated, so a 1080 px display gives 864 px;
            // the height stays fixed at 180dp.
            attributes.width = (defaultDisplay.width * 0.8).toInt()// 宽度
            attributes.height = DensityUtil.dp2px(180f)// 高度
            window.attributes = attributes
        }
    }

    private fun initFingerprintView() {
        // The background and icon follow the same flag as the window size; in the bottom strip the
        // icon is gone, so icon changes made by the listener are not seen there.
        if(isBottomScreenFinger){
            view!!.findViewById<RelativeLayout>(R.id.dialog_rootview).background=activity!!.resources.getDrawable(R.drawable.shape_finger_auth_dialog_bottom)
            view!!.findViewById<ImageView>(R.id.iv_finger).visibility = View.GONE
        }else{
            view!!.findViewById<RelativeLayout>(R.id.dialog_rootview).background=activity!!.resources.getDrawable(R.drawable.shape_finger_auth_dialog)
            view!!.findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
        }
        // The caller is told first, then the dialog dismisses, whose lifecycle handlers cancel
        // scanning.
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dialogFingerprintAuthResultListener?.iCancel()
                dismiss()
            }
        })
        initFingerprint()
    }

    private fun initFingerprint() {
        // This resets the message and icon to the input prompt in the normal colour before handing
        // the activity to FingerpringUtil.
        view!!.findViewById<TextView>(R.id.tv_gesture_auth_msg).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_finger)
            .setImageResource(R.drawable.auth_finger_input)
        view!!.findViewById<TextView>(R.id.tv_gesture_auth_msg).text =
            activity!!.getString(R.string.auth_finger_input)
        view!!.findViewById<TextView>(R.id.tv_gesture_auth_msg).setTextColor(activity!!.resources.getColor(R.color.auth_msg_color_normal))
        FingerpringUtil.initFingerpring(activity!!)
    }

    /**
     * The count goes straight into FingerpringUtil's shared field, so it applies to that util
     * beyond this dialog; returns this for chaining.
     */
    fun setFingerPermitCount(fingerPermitCount: Int): FingerprintAuthDialog {
        FingerpringUtil.fingerPermitCountCurrent = fingerPermitCount
        return this
    }

    /**
     * This keeps the caller's listener and registers a separate wrapper with FingerpringUtil; each
     * wrapper method updates this dialog's views through view!!, so results are expected only
     * while the view exists.
     */
    fun setIFingerprintResultListener(dialogFingerprintAuthResultListener: IFingerprintResultListener): FingerprintAuthDialog {
        this.dialogFingerprintAuthResultListener = dialogFingerprintAuthResultListener
        FingerpringUtil.setIFingerprintResultListener(object : IFingerprintResultListener {
            override fun iAuthSuccessed() {
                view!!.findViewById<ImageView>(R.id.iv_finger)
                    .setImageResource(R.drawable.auth_finger_success)
                view!!.findViewById<TextView>(R.id.tv_gesture_auth_msg).setTextColor(activity!!.resources.getColor(R.color.auth_msg_color_normal))
                view!!.findViewById<TextView>(R.id.tv_gesture_auth_msg).text =activity!!.getString(R.string.auth_success)
                dialogFingerprintAuthResultListener?.iAuthSuccessed()
                dismiss()
            }

            override fun iFailure(fingerPermitCountCurrent: Int) {
                view!!.findViewById<ImageView>(R.id.iv_finger)
                    .setImageResource(R.drawable.auth_finger_error)
                view!!.findViewById<TextView>(R.id.tv_gesture_auth_msg).setTextColor(
                    activity!!.resources.getColor(R.color.auth_msg_color_error)
                )
                // The remaining count is clamped at zero for display, so -1 shows as 0, while the
                // caller below still gets the raw value.
                view!!.findViewById<TextView>(R.id.tv_gesture_auth_msg).text =
                    String.format(
                        activity!!.getString(R.string.auth_finger_input_error),
                        """${if (fingerPermitCountCurrent < 0) 0 else fingerPermitCountCurrent}"""
                    )
                dialogFingerprintAuthResultListener?.iFailure(fingerPermitCountCurrent);
            }

            // Too many failures forwards to the caller and closes the dialog without changing the
            // views.
            override fun iFailureTooMore() {
                dialogFingerprintAuthResultListener?.iFailureTooMore()
                dismiss()
            }

            // Cancels reported by FingerpringUtil are ignored; the caller's iCancel comes only
            // from the cancel text.
            override fun iCancel() {}
        })
        return this
    }

    companion object {
        private const val PARAMS_IS_BOTTOM_SCREEN_FINGER = "isBottomScreenFinger"
        /**
         * The flag is stored in the arguments so that onCreate can read it back when the fragment
         * is recreated.
         */
        fun newInstance(isBottomScreenFinger:Boolean): FingerprintAuthDialog {
            //入参传递
            val args = Bundle()
            args.putBoolean(PARAMS_IS_BOTTOM_SCREEN_FINGER,isBottomScreenFinger)

            val instance = FingerprintAuthDialog()
            instance.arguments = args
            return instance
        }
    }
}
