/*
 * Refuses any drag-and-drop swap where either the dragged row or the row under it carries the
 * fixed edit-type tag. Every other move is handed to the library's own move handling.
 */
package cn.com.talvonia.dynamiclayout.page

import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback

/**
 * 自定义的ItemDragAndSwipeCallback
*/
class CustomItemDragAndSwipeCallback<T, K : BaseViewHolder>(adapter: BaseItemDraggableAdapter<T, K>) : ItemDragAndSwipeCallback(adapter) {


    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return when {
            // The tag is read through a nullable toString, so a row with no tag gives null. Null
            // never equals the fixed type, so that row stays movable. NineDragAdapter sets this
            // tag in convert.
            TextUtils.equals(source.itemView.getTag(R.id.drag_item_editable)?.toString(), DynamicConstantValue.itemEditTypeFixed)
                    .or(TextUtils.equals(target.itemView.getTag(R.id.drag_item_editable)?.toString(), DynamicConstantValue.itemEditTypeFixed)) -> false
            else -> super.onMove(recyclerView, source, target)
        }
    }

}
