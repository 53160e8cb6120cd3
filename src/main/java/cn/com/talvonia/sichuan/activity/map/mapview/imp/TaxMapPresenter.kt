/*
 * Sits between the map view and the TaxMapModel it creates for itself, forwarding queries to the
 * model and handing each result straight back to the view. The view is held through a weak
 * reference, so the presenter does not keep the screen alive.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.imp

import cn.com.talvonia.sichuan.activity.map.mapview.bean.DtskOneBean
import cn.com.talvonia.sichuan.activity.map.mapview.define.ITaxMapModel
import cn.com.talvonia.sichuan.activity.map.mapview.define.ITaxMapPresenter
import cn.com.talvonia.sichuan.activity.map.mapview.define.ITaxMapView

import com.app.baseframework.base.mvp.imp.SYBaseController

import java.lang.ref.WeakReference

class TaxMapPresenter(view: ITaxMapView): SYBaseController(), ITaxMapPresenter {
    /**
     * The view must still be reachable whenever a callback runs, because every use dereferences it
     * with !!.
     */
    private val mView: WeakReference<ITaxMapView> = WeakReference<ITaxMapView>(view)
    private val mModel: ITaxMapModel = TaxMapModel(this)


    override fun getQueryDtskAll() {
        mView.get()!!.iShowLoading(true)
        mModel.getQueryDtskAll()
    }
    override fun getQueryDtskAllSuccess(list: ArrayList<DtskOneBean>) {
        mView.get()!!.getQueryDtskAllSuccess(list)
    }

    override fun getQueryDtskAllFailure(message: String){
        mView.get()!!.getQueryDtskAllFailure(message)
    }

    override fun getQueryDtskOne(id: String){
        // Unlike getQueryDtskAll, this shows no loading indicator; MarkerClickListener turns it on
        // before calling.
        mModel.getQueryDtskOne(id)
    }
    override fun getQueryDtskOneSuccess(dtskOneBean: DtskOneBean){
        mView.get()!!.getQueryDtskOneSuccess(dtskOneBean)
    }
    override fun getQueryDtskOneFailure(message: String){
        mView.get()!!.getQueryDtskOneFailure(message)
    }
}
