/*
 * Shows each string of the list as one row of the item_string_center layout, reusing recycled rows
 * through a holder kept in the view tag.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.com.talvonia.sichuan.R

class StringCenterAdapter(context: Context, routeLines: List<String>) : BaseAdapter() {

    /**
     * getCount and getView read rows from this list on every call, so an empty list yields no
     * rows.
     */
    var stringlist: List<String> = routeLines

    lateinit var layoutInflater: LayoutInflater

    override fun getCount(): Int {
        return stringlist.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: NodeViewHolder
        // Only a fresh inflate looks up string_list_phone; recycled views return the holder stored
        // earlier in their tag.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_string_center, null)
            holder = NodeViewHolder()
            holder.string_list_phone = view.findViewById<View>(R.id.string_list_phone) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as NodeViewHolder
        }
        holder.string_list_phone!!.text = stringlist[position]
        return view
    }

    private inner class NodeViewHolder {
        var string_list_phone: TextView? = null
    }

    /**
     * Runs after the property initializers above, so getView has an inflater ready before any row
     * is requested.
     */
    init {
        this.layoutInflater = LayoutInflater.from(context)
    }

}
