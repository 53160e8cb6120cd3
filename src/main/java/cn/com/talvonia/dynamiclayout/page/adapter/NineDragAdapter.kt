/*
 * Binds each DynamicLayoutContentBean into a grid cell and decides, per item, whether it can be
 * removed or dragged. convert renders either the dashed "more" placeholder or a regular icon cell.
 * For a regular cell it reads the edit type from the JSON in extraInfo, hides the add/delete
 * control for fixed and move-only types, and stores the type as a view tag. The drag-start
 * listeners below and CustomItemDragAndSwipeCallback both read that tag. As a result, fixed items
 * can neither start a drag nor be swapped with.
 */
package cn.com.talvonia.dynamiclayout.page.adapter

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

import com.app.baseframework.util.StringUtil
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvonia.imageloader.ImageLoader

import org.json.JSONException
import org.json.JSONObject

class NineDragAdapter(data: List<DynamicLayoutContentBean>?) : BaseItemDraggableAdapter<DynamicLayoutContentBean, BaseViewHolder>(R.layout.grid_section_item, data) {

    override fun convert(helper: BaseViewHolder, item: DynamicLayoutContentBean) {
        val contentLayout = helper.getView<LinearLayout>(R.id.content_layout)
        val sectionItemLayout = helper.getView<RelativeLayout>(R.id.section_item_layout)
        val addDeleteSectionBtn = helper.getView<ImageView>(R.id.add_delete_section_btn)
        val addDeleteSectionLayout = helper.getView<RelativeLayout>(R.id.add_delete_section_layout)
        // 如果是更多栏目的按钮
        if (item.itemID == DynamicConstantValue.moreItemId) {
            // The placeholder shows only a dashed background with its content hidden. No child
            // click listeners are registered for it here.
            sectionItemLayout.setBackgroundResource(R.drawable.grey_dash_bac)
            contentLayout.visibility = View.INVISIBLE
            addDeleteSectionBtn.visibility = View.GONE
        } else {
            contentLayout.visibility = View.VISIBLE
            helper.setText(R.id.icon_name_text, item.itemName)
            val iconImage = helper.getView<ImageView>(R.id.icon_image)
            // A local resource id takes priority. The URL is loaded only when the resource id is
            // 0, and with neither, the image view is left as it was.
            if (item.imageResId != 0) {
                iconImage.setImageResource(item.imageResId)
            } else {
                if (StringUtil.isNotBlank(item.imageURL)) {
                    ImageLoader.getInstance().load(item.imageURL)
                            .placeholder(DynamicConstantValue.defaultLoadingImg)
                            .error(DynamicConstantValue.defaultLoadingImg)
                            .dontAnimate()
                            .into(iconImage)
                }
            }
            sectionItemLayout.setBackgroundResource(DynamicConstantValue.editItemColor)

            addDeleteSectionBtn.isSelected = true

            // Both views are set visible first because view holders are reused. The when below
            // hides them again for fixed and move-only items.
            addDeleteSectionBtn.visibility = View.VISIBLE
            addDeleteSectionLayout.visibility = View.VISIBLE

            helper.addOnClickListener(R.id.add_delete_section_btn)
            helper.addOnClickListener(R.id.add_delete_section_layout)


            // A missing "itemEdit" key falls back to the normal type. Unparsable JSON yields the
            // "-1" sentinel, which is also mapped to normal, as is a stored value of literally
            // "-1". Although declared lazy, it is read at once by the when below, so it is
            // computed on every bind.
            val editType: String by lazy {
                val ec =  try {
                    val itemEdit = JSONObject(item.extraInfo).optString("itemEdit", DynamicConstantValue.itemEditTypeNormal)
                    itemEdit
                }catch (e:JSONException){
                    "-1"
                }
               if (ec == "-1") DynamicConstantValue.itemEditTypeNormal else ec
            }

            when (editType) {
                DynamicConstantValue.itemEditTypeFixed, DynamicConstantValue.itemEditTypeOnlyMove -> {
                    addDeleteSectionBtn.visibility = View.GONE
                    addDeleteSectionLayout.visibility = View.GONE
                }
            }
            // Every non-placeholder cell is tagged, normal ones included, so the drag checks
            // always see the type of the item currently bound.
            helper.itemView.setTag(R.id.drag_item_editable,editType)
        }

    }

    /**
     * Overridden so that starting a drag, by long press or by touch-down, is skipped for views
     * tagged with the fixed type. Move-only items can still be dragged.
     */
    override fun setToggleDragOnLongPress(dragOnLongPress: Boolean) {
        mDragOnLongPress = dragOnLongPress
        if (mDragOnLongPress) {
            mOnToggleViewTouchListener = null
            mOnToggleViewLongClickListener = View.OnLongClickListener { v: View ->
                if (mItemTouchHelper != null && itemDragEnabled) {
                    // 固定项不可拖动
                    if (!TextUtils.equals(v.getTag(R.id.drag_item_editable)?.toString(),DynamicConstantValue.itemEditTypeFixed)){
                        // The view holder comes from the library's own tag on the same view. The
                        // listener returns true even when no drag starts, so the long press is
                        // always consumed.
                        mItemTouchHelper.startDrag(v.getTag(com.chad.library.R.id.BaseQuickAdapter_viewholder_support) as RecyclerView.ViewHolder)
                    }
                }
                true
            }
        } else {
            mOnToggleViewTouchListener = View.OnTouchListener { v: View, event: MotionEvent ->
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && !mDragOnLongPress) {
                    if (mItemTouchHelper != null && itemDragEnabled) {
                        // 固定项不可拖动
                        if (!TextUtils.equals(v.getTag(R.id.drag_item_editable)?.toString(),DynamicConstantValue.itemEditTypeFixed)){
                            mItemTouchHelper.startDrag(v.getTag(com.chad.library.R.id.BaseQuickAdapter_viewholder_support) as RecyclerView.ViewHolder)
                        }
                    }
                    return@OnTouchListener true
                }
                false
            }
            mOnToggleViewLongClickListener = null
        }
    }

    /**
     * Reports every item as draggable. The per-item restriction lives in the listeners above and
     * in the callback's onMove.
     */
    override fun isItemDraggable(): Boolean {
        return true
    }
}
