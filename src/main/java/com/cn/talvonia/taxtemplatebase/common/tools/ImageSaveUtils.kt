/*
 * Saves an image to the camera folder on external storage and reports the outcome through
 * ISaveImageResult. A URL is first loaded by Glide as a bitmap. The bitmap overload asks
 * TaxPermissionsUtils for storage read and write permission. Once permission is granted, it writes
 * a JPEG through saveImageToGallery, whose boolean picks saveSuccess or saveFail. A refused
 * permission also ends in saveFail.
 */
package com.cn.talvonia.taxtemplatebase.common.tools

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageSaveUtils {
    interface ISaveImageResult {
        /**
         * 成功
         */
        fun saveSuccess()

        /**
         * 失败
         */
        fun saveFail()
    }

    companion object {
        fun saveImage(context: Context, url: String, iSaveImageResult: ISaveImageResult) {
            // The result interface is reached only from onResourceReady, once Glide has delivered
            // the bitmap.
            Glide.with(context)
                .asBitmap()
                .load(url)
                .into(
                    object : SimpleTarget<Bitmap>() {
                     override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        saveImage(context, resource, iSaveImageResult)
                    }
                })
        }

        fun saveImage(context: Context, bmp: Bitmap, iSaveImageResult: ISaveImageResult) {
            val permissons = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The context is cast to Activity, so a caller passing any other Context gets a
            // ClassCastException here.
            TaxPermissionsUtils.getInstance().chekPermissions(context as Activity, permissons, object : TaxPermissionsUtils.IPermissionsResult {
                override fun passPermissons() {
                    if (saveImageToGallery(context, bmp)) {
                        iSaveImageResult.saveSuccess()
                    } else {
                        iSaveImageResult.saveFail()
                    }
                }
                override fun forbitPermissons() {
                    iSaveImageResult.saveFail()
                }
            })
        }

        fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
            // 首先保存图片
            val appDir = File(Environment.getExternalStorageDirectory(), "DCIM/Camera")
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            // The name is the current time in milliseconds, so a save gives a name such as
            // 1234567890123.jpg.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file = File(appDir, fileName)
            try {
                val fos = FileOutputStream(file)
                val isSuccess: Boolean
                try {
                    //通过io流的方式来压缩保存图片
                    isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)
                    fos.flush()
                } finally {
                    fos.close()
                }

                //保存图片后发送广播通知更新数据库
                val uri: Uri = Uri.fromFile(file)
                // The scan broadcast is sent whether compress returned true or false, because the
                // file was created either way.
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                return isSuccess
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return false
        }
    }
}
