/*
 * A Glide bitmap transformation that clips an image to a rounded rectangle, where each of the four
 * corners can have its own radius. transform draws the source through a shader onto a pooled
 * bitmap of the same size. The id built from the four radii feeds the disk cache key, so an image
 * cached with one set of radii is not reused for another.
 */
package com.talvonia.imageloader.glide.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class RoundCornerTransformation(private val leftTop: Int, private val rightTop: Int, private val leftBottom: Int, private val rightBottom: Int) : BitmapTransformation() {

    /**
     * Built once from a fixed prefix plus the radii joined by underscores; for example, radii 8,
     * 8, 0, 0 end the id with 8_8_0_0.
     */
    private val id: String
    private val idBytes: ByteArray

    init {
        this.id = "com.talvonia.imageloader.glide.transformation" + leftTop + "_" + rightTop + "_" + leftBottom + "_" + rightBottom
        this.idBytes = id.toByteArray(Key.CHARSET)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val contentWidth = toTransform.width
        val contentHeight = toTransform.height

        // The output keeps the source size rather than outWidth/outHeight; ARGB_8888 with alpha
        // keeps the cut-off corners transparent.
        val bitmap = pool.get(contentWidth, contentHeight, Bitmap.Config.ARGB_8888)

        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val rectF = RectF(0f, 0f, contentWidth.toFloat(), contentHeight.toFloat())
        // Path.addRoundRect takes x/y radius pairs clockwise from the top-left, so bottom-right
        // must come before bottom-left here.
        val radius = floatArrayOf(leftTop.toFloat(), leftTop.toFloat(),
                rightTop.toFloat(), rightTop.toFloat(),
                rightBottom.toFloat(), rightBottom.toFloat(),
                leftBottom.toFloat(), leftBottom.toFloat())

        val path = Path()
        path.addRoundRect(rectF, radius, Path.Direction.CW)

        canvas.drawPath(path, paint)
        return bitmap
    }


    override fun equals(other: Any?): Boolean {
        if (other is RoundCornerTransformation) {
            return this.leftTop == other.leftTop && this.rightTop == other.rightTop
                    && this.leftBottom == other.leftBottom && this.rightBottom == other.rightBottom
        }
        return false
    }

    override fun hashCode(): Int {
        // Objects that are equal have the same radii and therefore the same id, so this sum stays
        // consistent with equals.
        return id.hashCode() + leftTop + rightTop + leftBottom + rightBottom
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }
}
