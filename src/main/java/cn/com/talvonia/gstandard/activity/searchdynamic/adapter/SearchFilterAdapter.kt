/*
 * Shows filter entries as a list of names and reports which one was tapped. The data list may
 * start null and is swapped whole by setNewData, which redraws all rows. With no list, the adapter
 * shows zero rows. Taps go to the listener set through setItemClickListener, together with the row
 * position and its entry.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.searchdynamic.bean.SearchFilterBean

class SearchFilterAdapter(private var dataList:List<SearchFilterBean>? = null): RecyclerView.Adapter<SearchFilterAdapter.ViewHolder>() {

    private var itemClickListener:ItemClickListener? = null

    fun setItemClickListener(itemClickListener: ItemClickListener){
        this.itemClickListener = itemClickListener
    }

    interface ItemClickListener{
        fun onItemClicked(view: View, position: Int, data: SearchFilterBean)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        val tv_name: TextView = itemView.findViewById(R.id.tv_search_filter_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_filter_standard, parent, false))
    }

    private fun getItem(position: Int): SearchFilterBean? {
        return dataList?.get(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = getItem(position)
        // Rows whose entry is null get no text and no click handler.
        data?.let {
            holder.tv_name.text = data.name

            // it here is the bound entry, not the view. The listener is looked up at click time,
            // so a listener set later still applies.
            holder.itemView.setOnClickListener {view->
                itemClickListener?.onItemClicked(view, position, it)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList?.let {
            it.size
        }?: 0
    }

    /**
     * The passed list is stored by reference, not copied, so later changes to it appear after the
     * next notify.
     */
    fun setNewData(dataList: List<SearchFilterBean>){

        this.dataList = dataList
        notifyDataSetChanged()
    }

}
