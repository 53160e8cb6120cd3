/*
 * Bottom-anchored dialog that builds one button for each ChooseItemBean parsed from a JSON string.
 * newInstance stores the JSON in the "json" argument. onCreateView inflates the layout and fills
 * its container through initView and createItem, and onStart pins the window to the bottom at full
 * width. Tapping an item passes its bean to itemClickListener and then dismisses; tapping the root
 * view or cancel only dismisses.
 */
package com.app.baseframework.web.choosedialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.web.R
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.ChooseItemClickListener

class ChooseItemDialog : DialogFragment() {

    /**
     * Optional; if it is left null, item taps just close the dialog.
     */
    var itemClickListener :ChooseItemClickListener? = null

    companion object {
        fun newInstance(json: String?): ChooseItemDialog {
            val dialog = ChooseItemDialog()
            val bundle = Bundle()
            // Kept in arguments so the framework restores the list when it re-creates the
            // fragment.
            bundle.putString("json", json)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.background_transparent)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View? = inflater.inflate(R.layout.dialog_choose_item, container)
        initView(view!!)

        var dialog = dialog
        if (dialog != null) {
            // requestFeature must run before the window content is set, which is why it is called
            // here rather than in onStart.
            dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }


    override fun onStart() {
        super.onStart()
        var dialog = dialog
        if (dialog != null) {
            val window: Window = dialog.window!!
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
            val attributes = window.attributes
            // BOTTOM gravity together with MATCH_PARENT width lays the dialog along the screen's
            // bottom edge.
            attributes.gravity = Gravity.BOTTOM
            window.attributes = attributes
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setWindowAnimations(R.style.dialogAnim)
        }
    }

    private fun initView(rootView: View){
        rootView.setOnClickListener{
            dismiss()
        }
        // Lets the back key and touches outside the dialog dismiss it.
        isCancelable = true

        rootView.findViewById<Button>(R.id.cancel_btn)!!.setOnClickListener{
            dismiss()
        }

        val linearLayout = rootView.findViewById<LinearLayout>(R.id.choose_container)!!
        // Clears any children declared in the layout, so the container shows only the parsed
        // items.
        linearLayout.removeAllViews()

        arguments?.let {
            val json = it.getString("json")
            // The Gson result is cast to a list of beans; an empty JSON array leaves only the
            // cancel button.
            val itemBeanList = JsonUtil.getClazzByGson(json, ChooseItemBean::class.java) as List<ChooseItemBean>
            itemBeanList.forEach { item ->
                val itemView = createItem(item)
                linearLayout.addView(itemView)
            }
        }
    }

    private fun createItem(itemBean: ChooseItemBean) :View {
        val itemView  = LayoutInflater.from(activity).inflate(R.layout.choose_item,null,false)
        val button :Button = itemView.findViewById(R.id.item_btn)!!
        button.text = itemBean.title
        // The bean is stored in the button's tag, and the click lambda reads it back from the
        // clicked view.
        button.tag = itemBean
        button.setOnClickListener{
            val itemBean :ChooseItemBean = it.tag as ChooseItemBean
            itemClickListener?.onClick(itemBean)
            dismiss()
        }
        return itemView
    }



}
