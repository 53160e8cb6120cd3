/*
 * Callbacks the map screen implements to receive presenter results unchanged; the loading
 * indicator used around these calls comes from IViewBase.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.define

import cn.com.talvonia.sichuan.activity.map.mapview.bean.DtskOneBean

import com.app.baseframework.base.mvp.define.IViewBase

import java.util.ArrayList

interface ITaxMapView : IViewBase {

    fun getQueryDtskAllSuccess(list: ArrayList<DtskOneBean>)
    fun getQueryDtskAllFailure( message: String)

    fun getQueryDtskOneSuccess( dtskOneBean : DtskOneBean)
    fun getQueryDtskOneFailure( message: String)
}
