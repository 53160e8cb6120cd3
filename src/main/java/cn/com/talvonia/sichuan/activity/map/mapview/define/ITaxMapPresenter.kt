/*
 * Presenter contract: the view calls the two query methods, and the model reports back through the
 * matching Success or Failure callback, which the presenter passes on to the view.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.define

import cn.com.talvonia.sichuan.activity.map.mapview.bean.DtskOneBean

import com.app.baseframework.base.mvp.define.ICtrlBase

import java.util.ArrayList

interface ITaxMapPresenter : ICtrlBase {
    fun getQueryDtskAll( )
    fun getQueryDtskAllSuccess( list : ArrayList<DtskOneBean>)
    fun getQueryDtskAllFailure(message: String)
    fun getQueryDtskOne(id : String)
    fun getQueryDtskOneSuccess( dtskOneBean : DtskOneBean)
    fun getQueryDtskOneFailure(message: String)

}
