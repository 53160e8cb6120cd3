package cn.com.talvonia.smgmap.define

import android.content.Context

/**
 * A map provider (Baidu, AMap) as SMGMap drives it.
 */
interface ISMGMap {
    fun init(applicationContext: Context, mapType: String)

    fun startLocation(context: Context, smgLocationCallback: ISMGLocationCallback)

    fun stopLocation()
}
