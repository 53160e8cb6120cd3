/*
 * Shows a bottom-anchored dialog that lists choices passed in as a JSON string and reports the
 * tapped one to itemClickListener. newInstance stores the JSON in the arguments under "json".
 * onCreateView then inflates the layout, and initView parses the JSON into one button row per
 * ChooseItemBean. onStart stretches the window to full width, pins it to the bottom and sets its
 * animation. Tapping an item, the cancel button or the empty area always dismisses the dialog.
 */
package com.app.baseframework.view.dialog.choosedialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import com.app.baseframework.R
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.ChooseItemClickListener

class ChooseItemDialog : DialogFragment() {
    companion object {
        fun newInstance(json: String?): ChooseItemDialog {
            val dialog = ChooseItemDialog()
            val bundle = Bundle()
            bundle.putString("json", json)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.background_transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.dialog_choose_item, container)
        initView(view)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // dialog is null when the fragment is not shown as a dialog, so the window is adjusted
        // only when one exists.
        if (null != dialog) {
            val window = dialog.window!!
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val wlp = window.attributes
            wlp.gravity = Gravity.BOTTOM
            window.attributes = wlp
            val dialogWindow = dialog.window
            dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置弹出动画
            window.setWindowAnimations(R.style.dialogAnim)
        }
    }

    /**
     * A plain field that is not stored in the arguments; while it is null, tapping an item only
     * dismisses the dialog.
     */
    var itemClickListener: ChooseItemClickListener? = null

    private fun initView(view: View) {

        //点击空白部分关闭对话框
        view.setOnClickListener {
            dismiss()
        }

        isCancelable = true

        view.findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            dismiss()
        }
        val chooseContainer = view.findViewById<LinearLayout>(R.id.choose_container)
        // Cleared first so the container holds only rows built from the current arguments; for
        // example, three beans in the JSON give exactly three rows.
        chooseContainer.removeAllViews()
        val args = arguments
        if (args != null) {
            val raw = args.getString("json")
            // The parsed result is cast to a list of ChooseItemBean. Without arguments no rows are
            // added and only the cancel button remains.
            val items = JsonUtil.getClazzByGson(raw, ChooseItemBean::class.java) as List<ChooseItemBean>
            for (item in items) {
                val btn = createItem(item)
                chooseContainer.addView(btn)
            }
        }
    }

    private fun createItem(itemBean: ChooseItemBean): View {
        // Inflated without a parent; addView in initView attaches it to the container.
        val v = LayoutInflater.from(activity).inflate(R.layout.choose_item, null, false)
        val btn = v.findViewById<Button>(R.id.item_btn)
        btn.text = itemBean.title
        // The bean is kept in the button's tag so the click handler can read back which item was
        // tapped.
        btn.tag = itemBean
        btn.setOnClickListener { view ->
            val tag = view.tag
            val item = tag as ChooseItemBean
            // The listener runs before dismiss, so it receives the item while the dialog is still
            // attached.
            itemClickListener?.onClick(item)
            dismiss()
        }
        return v
    }
}
