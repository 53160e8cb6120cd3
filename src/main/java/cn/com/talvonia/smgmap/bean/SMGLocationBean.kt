package cn.com.talvonia.smgmap.bean

/**
 * A location fix: coordinates in [coordinateSystem], the map's address and an address the caller defines.
 */
data class SMGLocationBean(
    var longitude: Double,
    var latitude: Double,
    var mapAddress: String?,
    var mDefinedAddress: String?,
    var coordinateSystem: String
)
