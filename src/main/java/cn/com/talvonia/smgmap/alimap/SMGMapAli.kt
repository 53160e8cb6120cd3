/*
 * Ali backend whose three methods all have empty bodies, so selecting it means location never
 * starts and no result is delivered.
 */
package cn.com.talvonia.smgmap.alimap

import android.content.Context
import cn.com.talvonia.smgmap.define.ISMGLocationCallback
import cn.com.talvonia.smgmap.define.ISMGMap

object SMGMapAli : ISMGMap {

    override fun init(applicationContext: Context, mapType: String) {

    }

    override fun startLocation(context: Context, smgLocationCallback: ISMGLocationCallback) {

    }

    override fun stopLocation() {

    }
}
