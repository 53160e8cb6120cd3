/*
 * Callback through which a finished storage bean is handed over to start uploading.
 */
package cn.com.talvonia.smganalytics.renvonia.utils

import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinStorageBean

interface IUploadSizeListener {
    fun startUpload(
        finalModel: Analytics17WinStorageBean
    )

}
