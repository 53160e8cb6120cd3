/*
 * Handles marker taps for TaxMapActivity by hiding the filter panel, resetting overlays, and then
 * handling each loaded record whose id equals the marker title. For each such record it shows a
 * button-styled info window above the marker and requests that record's details. It reads and
 * writes the activity's dtskOneBeanList, currentDtsk, mInfoWindow and mBaiduMap.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.imp

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.map.mapview.bean.DtskOneBean

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.Marker

internal class MarkerClickListener(private val activity: TaxMapActivity) : BaiduMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {

        val filter_ll = activity.findViewById<LinearLayout>(R.id.tax_map_filter_ll) //取消筛选布局
        filter_ll.visibility = View.GONE
        activity.initOverlay()
        // A marker without a title matches no record, but the panel is still hidden and the
        // overlays are still reset.
        if (marker.title != null) {

            val list = activity.dtskOneBeanList
            val dtskOneBeans = arrayListOf<DtskOneBean>()
            for(dtskOneBean in list ){
                if(marker.getTitle().equals(dtskOneBean.id)){
                    dtskOneBeans.add(dtskOneBean)
                }
            }
            for(dtskOneBean in dtskOneBeans) {
                activity.currentDtsk = dtskOneBean
                val button = Button(activity.applicationContext)
                button.setBackgroundResource(R.drawable.tax_map_mark)
                button.text=dtskOneBean.swjgmc
                button.setTextColor(Color.BLACK)
                val  listener1 = InfoWindow.OnInfoWindowClickListener { activity.mBaiduMap.hideInfoWindow() }
                val ll = marker.getPosition()
                activity.mInfoWindow = InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -104, listener1)
                activity.mBaiduMap.showInfoWindow(activity.mInfoWindow)
                activity.iShowLoading(true)
                // With duplicate ids, the loop runs once per match, so the last match stays
                // current and one detail request is sent for each match.
                activity.mPresenter.getQueryDtskOne(activity.currentDtsk!!.id)
            }

        }
        return true
    }
}
