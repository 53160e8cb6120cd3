/*
 * Binds a sectioned nine-grid list: header rows get their title text, and each content row shows
 * the item's name, its image and an add/delete control. The image comes from a resource id, or
 * else is loaded from a URL. setContentBeanList and setEditing only store state that convert
 * reads, so a change shows only on rows bound afterwards. In editing mode the control is shown,
 * and it is selected when isHave finds the item in the stored list. An "itemEdit" value of fixed
 * or only-move in the item's extraInfo JSON hides the control.
 */
package cn.com.talvonia.dynamiclayout.page.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.dynamiclayout.bean.NineGridSection

import com.app.baseframework.util.StringUtil
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvonia.imageloader.ImageLoader

import org.json.JSONException
import org.json.JSONObject

class NineGridSectionAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<NineGridSection>) :
    BaseSectionQuickAdapter<NineGridSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
    override fun convertHead(helper: BaseViewHolder, item: NineGridSection) {
        helper.setText(R.id.header_text, item.header)
    }

    /**
     * Items already chosen; null until setContentBeanList is called, and isHave then reports false
     * for every item.
     */
    private var contentBeanList: List<DynamicLayoutContentBean>? = null
    fun setContentBeanList(contentBeanList: List<DynamicLayoutContentBean>) {
        this.contentBeanList = contentBeanList
    }

    /**
     * Read only in convert: true shows the edit background and the add/delete control.
     */
    private var isEditing = false
    fun setEditing(editing: Boolean) {
        isEditing = editing
    }

    override fun convert(helper: BaseViewHolder, item: NineGridSection) {
        val bean: DynamicLayoutContentBean = item.t
        helper.setText(R.id.icon_name_text, bean!!.itemName)
        val imageView = helper.getView<ImageView>(R.id.icon_image)
        // A nonzero resource id wins over imageURL, so the URL is ignored even when it is set.
        if (bean!!.imageResId != 0) {
            imageView.setImageResource(bean!!.imageResId)
        } else {
            // With no resource id and a blank URL, no image is set here and the view keeps what it
            // showed before.
            if (StringUtil.isNotBlank(bean!!.imageURL)) {
                ImageLoader.getInstance().load((bean.imageURL)).placeholder(
                    DynamicConstantValue.defaultLoadingImg
                ).error(DynamicConstantValue.defaultLoadingImg).dontAnimate().into(imageView)
            }
        }
        val addDeleteBtn = helper.getView<ImageView>(R.id.add_delete_section_btn)
        val addDeleteSectionLayout = helper.getView<RelativeLayout>(R.id.add_delete_section_layout)
        val sectionItemLayout = helper.getView<RelativeLayout>(R.id.section_item_layout)
        if (isEditing) {
            sectionItemLayout.setBackgroundResource(DynamicConstantValue.editItemColor)
            addDeleteBtn.setVisibility(View.VISIBLE)
            // Selected means the item is already in contentBeanList, so the button can be styled
            // as delete rather than add.
            addDeleteBtn.setSelected(isHave(bean))
            addDeleteSectionLayout.setVisibility(View.VISIBLE)
        } else {
            sectionItemLayout.setBackgroundResource(R.color.white)
            addDeleteBtn.setVisibility(View.GONE)
            addDeleteSectionLayout.setVisibility(View.GONE)
        }
        // Both the button and its surrounding layout report clicks, so either one can be used to
        // toggle the item.
        helper.addOnClickListener(R.id.add_delete_section_btn)
        helper.addOnClickListener(R.id.add_delete_section_layout)
        //只能移动或者固定的的item隐藏加减号按钮
        try {
            // Runs after the editing branch, so a fixed or only-move item hides the control even
            // while editing; if extraInfo is not valid JSON, the exception is swallowed and the
            // visibility chosen above stays.
            val extraAttr = JSONObject(bean!!.extraInfo)
            val editType =
                extraAttr.optString("itemEdit", DynamicConstantValue.itemEditTypeNormal)
            if (TextUtils.equals(
                    editType,
                    DynamicConstantValue.itemEditTypeFixed
                ) || TextUtils.equals(editType, DynamicConstantValue.itemEditTypeOnlyMove)
            ) {
                addDeleteBtn.setVisibility(View.GONE)
                addDeleteSectionLayout.setVisibility(View.GONE)
            }
        } catch (e: JSONException) {
        }

        //只能移动/只能固定item隐藏加减号按钮
        var editType: String
        // Repeats the check above with a marker value: unparseable extraInfo gives "-1", which
        // maps to normal, so nothing is hidden.
        try {
            val extra = JSONObject(bean!!.extraInfo)
            editType = extra.optString("itemEdit", DynamicConstantValue.itemEditTypeNormal)
        } catch (e: JSONException) {
            editType = "-1"
        }
        if (editType == "-1") {
            editType = DynamicConstantValue.itemEditTypeNormal
        }
        if (TextUtils.equals(
                editType,
                DynamicConstantValue.itemEditTypeFixed
            ) || TextUtils.equals(
                editType,
                DynamicConstantValue.itemEditTypeOnlyMove
            )
        ) {
            addDeleteBtn.setVisibility(View.GONE)
            addDeleteSectionLayout.setVisibility(View.GONE)
        }
    }
    /**
     * Linear scan of contentBeanList, so each bind costs time proportional to that list's length.
     */
    private fun isHave(bean: DynamicLayoutContentBean): Boolean {
        if (contentBeanList != null) {
            for (temp in (contentBeanList)!!) {
                // An item counts as present only when both itemName and itemID match; the same ID
                // with a different name is treated as absent.
                if (temp.itemName == bean.itemName && temp.itemID == bean.itemID) {
                    return true
                }
            }
        }
        return false
    }
}
