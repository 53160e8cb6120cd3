/*
 * Lists the steps of one route as plain instruction text, one TextView per row, reusing rows
 * through the same holder-in-tag pattern as RouteLineAdapter. The Type given at construction
 * decides which Baidu step subclass each RouteStep is cast to before its instructions are read.
 * Every element must therefore be of the subclass that matches that Type.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.com.talvonia.sichuan.R
import com.baidu.mapapi.search.core.RouteStep
import com.baidu.mapapi.search.route.DrivingRouteLine
import com.baidu.mapapi.search.route.MassTransitRouteLine
import com.baidu.mapapi.search.route.TransitRouteLine
import com.baidu.mapapi.search.route.WalkingRouteLine

/**
 * 适配器
 */
class RouteStepAdapter(context: Context, routeLines: List<RouteStep>, type: RouteLineAdapter.Type) : BaseAdapter() {
    /**
     * Set once in the init block from the constructor argument; lateinit lets the property go
     * without an initializer.
     */
    lateinit var type: RouteLineAdapter.Type
    var routeLines: List<RouteStep> = routeLines
    lateinit var layoutInflater: LayoutInflater
    override fun getCount(): Int {
        return routeLines.size
    }

    /**
     * Returns the position, not the RouteStep at it.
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
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_map_router_step, null)
            holder = NodeViewHolder()
            holder.maprouter_step_name = view.findViewById<View>(R.id.maprouter_step_name) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as NodeViewHolder
        }
        // If type does not match the element's real class, the cast throws ClassCastException.
        // BIKING_ROUTE has no branch and falls to else, which writes an empty string so a recycled
        // row does not keep old text.
        when (type) {
            RouteLineAdapter.Type.DRIVING_ROUTE -> holder.maprouter_step_name!!.text = (routeLines[position] as DrivingRouteLine.DrivingStep).getInstructions()
            RouteLineAdapter.Type.WALKING_ROUTE -> holder.maprouter_step_name!!.text = (routeLines[position] as WalkingRouteLine.WalkingStep).getInstructions()
            RouteLineAdapter.Type.TRANSIT_ROUTE -> holder.maprouter_step_name!!.text = (routeLines[position] as TransitRouteLine.TransitStep).getInstructions()
            RouteLineAdapter.Type.MASS_TRANSIT_ROUTE -> holder.maprouter_step_name!!.text = (routeLines[position] as MassTransitRouteLine.TransitStep).getInstructions()
            else -> holder.maprouter_step_name!!.text = ""
        }
        return view
    }

    private inner class NodeViewHolder {
        var maprouter_step_name: TextView? = null
    }

    init {
        this.type = type
        this.layoutInflater = LayoutInflater.from(context)
    }

}
