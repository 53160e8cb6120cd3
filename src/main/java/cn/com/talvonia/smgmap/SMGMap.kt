/*
 * Chooses one location backend, Baidu or Ali, and forwards location calls to it. init stores the
 * chosen type in shared singleton state and initializes that backend. startLocation first requests
 * fine and coarse location permission and starts the backend only after permission is granted.
 * stopLocation forwards straight to the backend. Before any init, calls go to the Baidu object,
 * whose start does nothing until that object has been initialized.
 */
package cn.com.talvonia.smgmap

import android.content.Context
import cn.com.talvonia.smgmap.alimap.SMGMapAli
import cn.com.talvonia.smgmap.baidu.SMGMapBaidu
import cn.com.talvonia.smgmap.define.ISMGLocationCallback
import cn.com.talvonia.smgmap.define.ISMGMap
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.callback.GrantedCallBack

object SMGMap : ISMGMap {

    //默认坐标系为gcj02,如需更改坐标系，初始化之前修改SMGMap.COORDINATE_TYPE
    var COORDINATE_TYPE = "gcj02"

    val MAP_TYPE_BAIDU = "BaiduMap"

    val MAP_TYPE_ALIMAP = "AliMap"

    //默认地图类型为百度地图，可调用initAliMap更换地图
    private var CURRENT_MAP_TYPE = MAP_TYPE_BAIDU

    private var currentMap:ISMGMap = SMGMapBaidu

    fun init(applicationContext: Context){
        init(applicationContext, CURRENT_MAP_TYPE)
    }

    fun initBaiduMap(applicationContext: Context){
        init(applicationContext, MAP_TYPE_BAIDU)
    }

    fun initAliMap(applicationContext: Context){
        init(applicationContext, MAP_TYPE_ALIMAP)
    }

    override fun init(applicationContext: Context, mapType: String){
        CURRENT_MAP_TYPE = mapType
        currentMap =
            when (mapType) {
                MAP_TYPE_BAIDU -> {
                    SMGMapBaidu
                }
                MAP_TYPE_ALIMAP -> {
                    SMGMapAli
                }
                else ->{
                    // An unknown type falls back to Baidu, but the original mapType string is
                    // still passed to the backend's init below.
                    CURRENT_MAP_TYPE = MAP_TYPE_BAIDU
                    SMGMapBaidu
                }
            }
        currentMap.init(applicationContext, mapType)
    }

    override fun startLocation(context: Context, smgLocationCallback: ISMGLocationCallback) {
        // Only a granted callback is registered here, so if permission is refused,
        // smgLocationCallback is never invoked from this path.
        SmgPermission.with(context)
            .runTime()
            .needRequestPermissions("android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION")
            .onGranted(object : GrantedCallBack {
                override fun granted() {
                    currentMap.startLocation(context, smgLocationCallback)
                }
            })
            .request()
    }

    override fun stopLocation() {
        currentMap.stopLocation()
    }
}
