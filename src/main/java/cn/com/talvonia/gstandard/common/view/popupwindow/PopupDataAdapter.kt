/*
 * Binds a list of PopupDataBean entries to RecyclerView rows, each showing a name and an optional
 * icon from the item_popup_standard layout. The list may be null, and then the adapter reports no
 * rows. A click on a row goes to the listener set through setItemClickListener, along with the
 * row's position and bean. setNewData replaces the whole list and rebinds every row.
 */
package cn.com.talvonia.gstandard.common.view.popupwindow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.gstandard.R

class PopupDataAdapter(private var dataList: MutableList<PopupDataBean>? = null) :
    RecyclerView.Adapter<PopupDataAdapter.ViewHolder>() {

    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_popup_standard, parent, false)
        )
    }

    private fun getItem(position: Int): PopupDataBean? {
        return dataList?.get(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            // Rows are recycled, so the icon is set to VISIBLE or GONE on every bind rather than
            // only being hidden when iconRes is null.
            if (item.iconRes != null) {
                holder.iv_icon.visibility = View.VISIBLE
                holder.iv_icon.setImageResource(item.iconRes!!)
            } else {
                holder.iv_icon.visibility = View.GONE
            }

            holder.tv_name.text = item.name
            // The listener is read when the row is clicked, so one set after binding still
            // receives clicks. The position passed is the one captured at bind time.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemClickListener?.onItemClicked(v!!, position, item)
                }

            })
        }
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_icon: ImageView = itemView.findViewById<View>(R.id.iv_icon) as ImageView
        val tv_name: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
    }

    interface ItemClickListener {
        fun onItemClicked(view: View, position: Int, data: PopupDataBean)
    }

    public fun setNewData(dataList: MutableList<PopupDataBean>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }
}
