/*
 * Implements ISMGMap on the Baidu location SDK as a singleton that holds one LocationClient, one
 * listener and one Handler. startLocation creates the client and listener on its first call,
 * configures them once through InitLocation, and starts a request right away. It also schedules
 * mRunable, which restarts the client every 5000 ms. Each delivered BDLocation is turned into an
 * SMGLocationCallbackBean for the current callback, and stopLocation then stops the client and
 * removes the pending runnable. As a result, retries continue only until the first result of
 * either kind arrives.
 */
package cn.com.talvonia.smgmap.baidu

import android.content.Context
import android.os.Handler

import cn.com.talvonia.smgmap.SMGMap
import cn.com.talvonia.smgmap.bean.SMGLocationBean
import cn.com.talvonia.smgmap.bean.SMGLocationCallbackBean
import cn.com.talvonia.smgmap.define.ISMGLocationCallback
import cn.com.talvonia.smgmap.define.ISMGMap

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer

object SMGMapBaiduOld : ISMGMap {

    /**
     * Handler() binds to the looper of the thread that first touches this object, and mRunable
     * runs on that thread.
     */
    private val mHandler = Handler()

    private var mLocationClient: LocationClient? = null

    private var mListener: SMGBDLocationListener? = null
    /**
     * 定位时间间隔
     */
    var timeSpan: Int = 0

    //定位模式
    val LOCATION_MODE_HIGHT_ACCURACY = "LOCATION_MODE_HIGHT_ACCURACY"
    val LOCATION_MODE_DEVICE_ONLY = "LOCATION_MODE_DEVICE_ONLY"
    val LOCATION_MODE_NETWORK = "LOCATION_MODE_NETWORK"

    /**
     * Like timeSpan, this value is read only during the first configuration, so changing it later
     * does not affect the client.
     */
    var mLocationMode = LocationClientOption.LocationMode.Hight_Accuracy

    //是否已经初始化定位
    private var inited = false

    /**
     * Created lazily in startLocation and kept for the life of the singleton.
     */
    private var initLocation: InitLocation? = null

    /**
     * 初始化地图
     */
    override fun init(applicationContext: Context, mapType: String) {
        // mapType is not read here, and the SDK coordinate type is fixed to GCJ02.
        SDKInitializer.initialize(applicationContext)
        SDKInitializer.setCoordType(CoordType.GCJ02)
    }


    override fun startLocation(context: Context, smgLocationCallback: ISMGLocationCallback) {
        // The listener is bound only when the client is first created; each call then points it at
        // the callback passed on that call.
        if (mLocationClient == null) {
            // The application context is used so the long-lived client does not keep the caller's
            // activity.
            mLocationClient = LocationClient(context.applicationContext)
            mLocationClient!!.registerLocationListener(
                    SMGBDLocationListener(this, smgLocationCallback).also { mListener = it }
            )
        }
        mListener?.smgLocationCallback = smgLocationCallback
        if (initLocation == null) {
            initLocation = InitLocation()
        }

        // inited is never reset here, so timeSpan, mLocationMode and SMGMap.COORDINATE_TYPE are
        // applied only once, on the first call.
        if (!inited) {
            this.initLocation?.initLocation(timeSpan, mLocationMode, SMGMap.COORDINATE_TYPE,
                    mLocationClient)
            inited = true
        }
        goLocation()
        //启动定时器，每五秒定位一次
        mHandler.postDelayed(mRunable, 5000)
    }


    internal fun goLocation() {
        // Calling stop before start forces a new request even if the client is already running.
        mLocationClient?.stop()
        mLocationClient?.start()
    }

    /**
     * Re-posts itself every 5000 ms, so it keeps restarting the client until stopLocation removes
     * it.
     */
    private val mRunable = object : Runnable {
        override fun run() {
            goLocation()
            mHandler?.postDelayed(this, 5000)
        }
    }

    internal var count = 0

    class SMGBDLocationListener(var smgMapBaidu: SMGMapBaiduOld,
                                var smgLocationCallback: ISMGLocationCallback
    ) : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation) {

            // Only GPS, network and offline fixes count as success; any other locType is reported
            // as a failure.
            if (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation || location.locType == BDLocation.TypeOffLineLocation) {
                val smgLocationBean = SMGLocationBean(
                        location.longitude,
                        location.latitude,
                        location.addrStr, "", SMGMap.COORDINATE_TYPE)
                // A success carries empty code and message strings, and the address field from the
                // SDK goes into SMGLocationBean.
                val smgLocationCallbackBean = SMGLocationCallbackBean(true, "",
                        "", smgLocationBean)
                smgLocationCallback.iLocationResult(smgLocationCallbackBean)

            } else {
                // A failure reports locType as a string code, together with the SDK's description,
                // and a null location.
                val smgLocationCallbackBean = SMGLocationCallbackBean(false,
                        location.locType.toString(), location.locTypeDescription, null)
                smgLocationCallback.iLocationResult(smgLocationCallbackBean)
            }

            // Stopping after every result, success or failure, cancels the 5000 ms retry, so each
            // start yields one delivered result.
            smgMapBaidu.stopLocation()
        }
    }


    override fun stopLocation() {
        mLocationClient?.stop()
        mHandler?.removeCallbacks(mRunable)
    }
}
