/*
 * Baidu backend that wraps a LocationService created in init and runs a one-shot location request.
 * startLocation puts in a fresh listener bound to the caller's callback, applies the default
 * option and starts the service. The listener turns the first BDLocation it receives into an
 * SMGLocationCallbackBean and then stops location by itself. The service and the listener are
 * shared singleton state.
 */
package cn.com.talvonia.smgmap.baidu

import android.content.Context
import cn.com.talvonia.smgmap.LocationService
import cn.com.talvonia.smgmap.SMGMap
import cn.com.talvonia.smgmap.bean.SMGLocationBean
import cn.com.talvonia.smgmap.bean.SMGLocationCallbackBean
import cn.com.talvonia.smgmap.define.ISMGLocationCallback
import cn.com.talvonia.smgmap.define.ISMGMap
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation

object SMGMapBaidu : ISMGMap {
    /**
     * Null until init runs; every use goes through a safe call, so start and stop do nothing
     * before then.
     */
    private var locationService: LocationService? = null
    /**
     * The listener currently registered with the service; stopLocation unregisters it but leaves
     * the field set.
     */
    private var smgBDLocationListener: SMGBDLocationListener? = null

    override fun init(applicationContext: Context, mapType: String) {
        locationService = LocationService(applicationContext)
    }

    override fun startLocation(context: Context, smgLocationCallback: ISMGLocationCallback) {
        //-----------location config ------------

        locationService?.run {
            // Each start unregisters the previous listener before replacing this field, so only
            // the most recent listener stays registered.
            smgBDLocationListener?.let { unregisterListener(it) }
            smgBDLocationListener =
                SMGBDLocationListener(
                    this@SMGMapBaidu,
                    smgLocationCallback
                )
            registerListener(smgBDLocationListener)
            setLocationOption(defaultLocationClientOption)
            start()
        }
    }

    override fun stopLocation() {
        locationService?.run {
            unregisterListener(smgBDLocationListener)
            stop()
        }
    }

    /**
     * Keeps the backend object only so it can call stopLocation after delivering a result.
     */
    class SMGBDLocationListener(
        var smgMapBaidu: SMGMapBaidu,
        var smgLocationCallback: ISMGLocationCallback
    ) : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // Only GPS, offline and network fixes count as success; any other locType, or a null
            // location, is reported as a failure.
            if (location != null && (location.locType == BDLocation.TypeGpsLocation
                        || location.locType == BDLocation.TypeOffLineLocation
                        || location.locType == BDLocation.TypeNetWorkLocation)
            ) {
                // On success, both the code and the description strings are empty, mDefinedAddress
                // is blank and coordinateSystem is SMGMap.COORDINATE_TYPE.
                smgLocationCallback.iLocationResult(
                    SMGLocationCallbackBean(
                        true, "", "",
                        SMGLocationBean(
                            longitude = location.longitude,
                            latitude = location.latitude,
                            mapAddress = location.addrStr,
                            mDefinedAddress = "",
                            coordinateSystem = SMGMap.COORDINATE_TYPE
                        )
                    )
                )
            } else {
                // The numeric locType is turned into text, for example 7 becomes "7"; with a null
                // location, both the code and the description are empty.
                val locType =
                    if (location != null) {
                        "${location.locType}"
                    } else {
                        ""
                    }
                val locTypeDescription =
                    if (location != null) {
                        location.locTypeDescription
                    } else {
                        ""
                    }
                smgLocationCallback.iLocationResult(
                    SMGLocationCallbackBean(
                        false, locType,
                        locTypeDescription,
                        null
                    )
                )
            }
            // This runs after every result, whether success or failure, so one startLocation is
            // treated as a single request; a new start is needed for the next fix.
            smgMapBaidu.stopLocation()
        }
    }
}
