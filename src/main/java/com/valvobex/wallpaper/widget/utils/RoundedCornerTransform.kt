package com.valvobex.wallpaper.widget.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation that rounds all four corners of the loaded bitmap by [radius] pixels (a
 * float, so callers can pass a dp value converted to px without rounding). Two transforms with the
 * same radius are equal, so Glide's caches treat their results as the same.
 */
class RoundedCornerTransform(private val radius: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius, radius, radius, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array())
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornerTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius.hashCode()

    private companion object {
        const val ID = "com.valvobex.wallpaper.widget.utils.RoundedCornerTransform"
        val ID_BYTES: ByteArray = ID.toByteArray(Charsets.UTF_8)
    }
}
