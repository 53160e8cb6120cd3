/*
 * Shows route alternatives, one row per RouteLine: its zero-based index, a fixed origin label
 * joined to toAddress, a travel time and a distance. getView reuses recycled rows through a holder
 * kept in the view tag, then rewrites every text field so nothing from an earlier row remains.
 * RouteStepAdapter reads the nested Type enum to choose which step class to cast to.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.com.talvonia.sichuan.R
import com.baidu.mapapi.search.core.RouteLine
import java.text.DecimalFormat

/**
 * 适配器
 */
class RouteLineAdapter(context: Context, var routeLines: List<RouteLine<*>>, var toAddress: String) : BaseAdapter() {
    /**
     * Keeps one decimal place for kilometre distances, so 1500 metres shows as 1.5.
     */
    val myformat = DecimalFormat("0.0")
    lateinit var layoutInflater: LayoutInflater

    override fun getCount(): Int {
        return routeLines.size
    }

    /**
     * Returns the position itself, not the RouteLine at that position.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: NodeViewHolder
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // four TextViews are looked up once and cached in the tag; later calls skip findViewById.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_map_router_list, null)
            holder = NodeViewHolder()
            holder.maprouter_list_position = view.findViewById<View>(R.id.maprouter_list_position) as TextView
            holder.maprouter_list_fromto = view.findViewById<View>(R.id.maprouter_list_fromto) as TextView
            holder.maprouter_list_time = view.findViewById<View>(R.id.maprouter_list_time) as TextView
            holder.maprouter_list_range = view.findViewById<View>(R.id.maprouter_list_range) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as NodeViewHolder
        }
        holder.maprouter_list_position!!.text = position.toString()
        holder.maprouter_list_fromto!!.text = "我的位置-" + toAddress
        val duration = routeLines[position].duration
        // Duration is split as seconds. 125 gives hour 0 and shows 2分钟, while 3725 gives hour 1
        // and minute (3725 % 3600) / 60 = 2, shown as 1小时2分钟; leftover seconds are dropped.
        val hour = duration / 3600
        if (hour == 0) {
            val minute = duration / 60
            holder.maprouter_list_time!!.text = minute.toString() + "分钟"
        } else {
            val minute = duration % 3600 / 60
            holder.maprouter_list_time!!.text = hour.toString() + "小时" + minute + "分钟"
        }
        val distance = routeLines[position].distance
        // Distances up to and including 1000 stay in metres, so 1000 shows 1000米 and 1001 shows
        // 1.0公里.
        if (distance <= 1000) {
            holder.maprouter_list_range!!.text = distance.toString() + "米"
        } else {
            holder.maprouter_list_range!!.text = myformat.format(distance / 1000.0) + "公里"
        }
        return view
    }

    private inner class NodeViewHolder {
        var maprouter_list_position: TextView? = null
        var maprouter_list_fromto: TextView? = null
        var maprouter_list_time: TextView? = null
        var maprouter_list_range: TextView? = null
    }

    init {
        this.layoutInflater = LayoutInflater.from(context)
    }

    enum class Type {
        MASS_TRANSIT_ROUTE, TRANSIT_ROUTE, DRIVING_ROUTE, WALKING_ROUTE, BIKING_ROUTE
    }
}
