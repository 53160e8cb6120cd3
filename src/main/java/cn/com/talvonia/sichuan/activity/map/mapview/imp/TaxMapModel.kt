/*
 * Runs the two network queries for the map screen and turns their JSON replies into presenter
 * callbacks. Each request is sent with a string tag and this object as its listener. Replies
 * return to iResultSuccess or iResultFailure, which dispatch on that tag. A reply that
 * BaseResponeFilter.check rejects produces no callback at all.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.imp

import cn.com.talvonia.sichuan.activity.map.mapview.bean.DtskOneBean
import cn.com.talvonia.sichuan.activity.map.mapview.define.ITaxMapModel
import cn.com.talvonia.sichuan.activity.map.mapview.define.ITaxMapPresenter
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter
import cn.com.talvonia.sichuan.common.net.NetMethods

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil

import org.json.JSONObject

class TaxMapModel(private val presenter: ITaxMapPresenter) : ITaxMapModel,INetResultListener {


    override fun getQueryDtskAll() {
        // This tag must match the strings tested in iResultSuccess and iResultFailure, or the
        // reply is dropped.
        NetMethods.getQueryDtskAll("GETQueryDtskALL", this)
    }
    override fun getQueryDtskOne(id: String){
        NetMethods.getQueryDtskOne("GETQueryDtskOne",id, this)
    }



    override fun iResultSuccess(netResponse: NetResponse<*>, tag: String) {
        if(!BaseResponeFilter.check(netResponse, tag)){
            return
        }
        when(tag){
            "GETQueryDtskALL"->{
                successDtskAll(netResponse)
            }
            "GETQueryDtskOne"->{
                successDtskOne(netResponse)
            }
        }


    }

    private fun successDtskOne(netResponse:NetResponse<*>){
        try {
            // The reply is read as an object with a boolean success, a value string when it
            // succeeds and a message string when it does not. A missing key or malformed JSON
            // throws and ends in the generic failure below.
            val `object` = JSONObject(netResponse.result.toString())
            val success = `object`.getBoolean("success")
            if(success){
                val result = `object`.getString("value").toString()
                this.presenter.getQueryDtskOneSuccess(JsonUtil.getClazzByGson<DtskOneBean>(result,DtskOneBean::class.java) as DtskOneBean)
            }else{
                val message = `object`.getString("message")
                this.presenter.getQueryDtskOneFailure(message)
            }
        }catch (e:Exception){
            e.printStackTrace()
            this.presenter.getQueryDtskOneFailure("未知错误。")
        }
    }

    private fun successDtskAll(netResponse:NetResponse<*>){
        try {
            val `object` = JSONObject(netResponse.result.toString())
            val success = `object`.getBoolean("success")
            if(success){
                val result = `object`.getString("value").toString()
                this.presenter.getQueryDtskAllSuccess(JsonUtil.getClazzByGson<ArrayList<DtskOneBean>>(result,DtskOneBean::class.java) as ArrayList<DtskOneBean>)
            }else{
                val message = `object`.getString("message")
                this.presenter.getQueryDtskAllFailure(message)
            }
        }catch (e:Exception){
            e.printStackTrace()
            this.presenter.getQueryDtskAllFailure("未知错误。")
        }
    }

    /**
     * Transport errors become a network-check message, and tags other than the two known ones are
     * ignored.
     */
    override fun iResultFailure(exception: NetException, tag: String) {
        if("GETQueryDtskALL"== tag){
            this.presenter.getQueryDtskAllFailure("请检查网络。")
        }else if("GETQueryDtskOne"==tag){
            this.presenter.getQueryDtskOneFailure("请检查网络。")
        }
    }

    /**
     * Callers show the loading indicator before sending the request, so nothing is done here.
     */
    override fun iResultStart(tag: String) {

    }
}
