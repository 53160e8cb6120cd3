package com.talvonia.smgrouter.schemefilter.define

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard

/**
 * Scheme filter of SMGRouterManager: fit picks the filter by the uri text, doAction builds the
 * ARouter postcard. Lower priority values are asked first.
 */
abstract class ISMGRouterSchemeFilter(var priority: Int) {

    abstract fun fit(path: String): Boolean

    abstract fun doAction(path: Uri): Postcard
}
