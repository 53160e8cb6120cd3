package cn.com.talvonia.smgmap.baidu

import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * Applies the location settings of SMGMapBaiduOld to its client.
 */
class InitLocation {

    /**
     * [timeSpan] is the interval between fixes in ms (0 = one fix). [mode] is kept by
     * SMGMapBaiduOld; the client here has no mode setting.
     */
    fun initLocation(
        timeSpan: Int,
        mode: LocationClientOption.LocationMode,
        coordinateType: String,
        locationClient: LocationClient?
    ) {
        locationClient?.setLocOption(LocationClientOption().apply {
            setOpenGps(true)
            setCoorType(coordinateType)
            setScanSpan(timeSpan)
        })
    }
}
