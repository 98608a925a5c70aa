package com.valvobex.wallpaper.widget.utils

import android.graphics.Bitmap
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

/**
 * The frames of a GIF file, decoded with Glide's GIF decoder. Frames are drawn one after the
 * other (each may build on the one before), so [frameAt] decodes every frame up to the one asked.
 */
class GifFrames(file: File) {

    private val decoder: StandardGifDecoder

    init {
        val buffer = ByteBuffer.wrap(file.readBytes())
        val header = GifHeaderParser().setData(buffer).parseHeader()
        if (header.status != GifDecoder.STATUS_OK) {
            throw IOException("Not a readable GIF: $file")
        }
        decoder = StandardGifDecoder(PlainBitmapProvider, header, buffer)
    }

    /** How many frames the GIF has. */
    val frameCount: Int
        get() = decoder.frameCount

    /** A copy of frame [index] (0-based). */
    fun frameAt(index: Int): Bitmap {
        if (index !in 0 until frameCount) {
            throw IndexOutOfBoundsException("Frame $index of $frameCount")
        }
        decoder.resetFrameIndex()
        var frame: Bitmap? = null
        for (i in 0..index) {
            decoder.advance()
            frame = decoder.nextFrame
        }
        val bitmap = frame ?: throw IOException("Frame $index could not be decoded")
        // The decoder reuses its bitmap for the next frame, so the caller gets its own copy.
        return bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
    }

    /** Allocates fresh bitmaps and arrays; nothing is pooled. */
    private object PlainBitmapProvider : GifDecoder.BitmapProvider {
        override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap =
            Bitmap.createBitmap(width, height, config)

        override fun release(bitmap: Bitmap) = bitmap.recycle()

        override fun obtainByteArray(size: Int): ByteArray = ByteArray(size)

        override fun release(bytes: ByteArray) = Unit

        override fun obtainIntArray(size: Int): IntArray = IntArray(size)

        override fun release(array: IntArray) = Unit
    }
}
