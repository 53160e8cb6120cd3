/*
 * A scheme filter that accepts paths starting with the smgactivity: prefix and turns a matching
 * Uri into an ARouter Postcard without navigating it.
 */
package com.talvonia.smgrouter.schemefilter

import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

class  SMGNormalSchemeFilter(type : Int)  : ISMGRouterSchemeFilter(type) {

    val NormalScheme = "smgactivity:"

    override fun fit(path: String): Boolean {
        // The prefix match is case-sensitive, so "SMGActivity:x" fails.
        if (path.startsWith(NormalScheme)) {
            return true;
        } else {
            return false;
        }
    }

    override fun doAction(path: Uri): Postcard {
        return ARouter.getInstance().build(path)
    }
}
