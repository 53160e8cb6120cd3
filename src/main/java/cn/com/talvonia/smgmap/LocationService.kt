/*
 * Holds one Baidu LocationClient built from the application context, so it does not keep an
 * activity alive. Callers register listeners, set an option (often defaultLocationClientOption)
 * and then start the client; stop ends the updates. A null listener or option is refused:
 * registerListener and setLocationOption return false and the client is not touched.
 */
package cn.com.talvonia.smgmap

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * Wraps one Baidu LocationClient: its listeners, its option and its start/stop.
 */
class LocationService(context: Context) {

    private val client = LocationClient(context.applicationContext)

    /**
     * One request, GPS on, coordinates in SMGMap.COORDINATE_TYPE (read when the option is made).
     */
    val defaultLocationClientOption: LocationClientOption
        get() = LocationClientOption().apply {
            setOpenGps(true)
            setCoorType(SMGMap.COORDINATE_TYPE)
            setScanSpan(0)
        }

    /**
     * Returns whether the listener reached the client; false only for null.
     */
    fun registerListener(listener: BDAbstractLocationListener?): Boolean {
        if (listener == null) return false
        client.registerLocationListener(listener)
        return true
    }

    fun unregisterListener(listener: BDAbstractLocationListener?) {
        if (listener != null) {
            client.unRegisterLocationListener(listener)
        }
    }

    /**
     * False when the option is null; the client keeps its previous option.
     */
    fun setLocationOption(option: LocationClientOption?): Boolean {
        if (option == null) return false
        client.setLocOption(option)
        return true
    }

    fun start() {
        client.start()
    }

    fun stop() {
        client.stop()
    }
}
