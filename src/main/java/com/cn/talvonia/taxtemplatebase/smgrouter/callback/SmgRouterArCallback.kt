/*
 * Receives an activity result: request code, result code and optional returned Intent.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.callback

import android.content.Intent

interface SmgRouterArCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
