/*
 * Model side of the map screen; both calls return nothing and report their results through the
 * presenter.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.define

interface ITaxMapModel{
    fun getQueryDtskAll()
    fun getQueryDtskOne(id : String)

}
