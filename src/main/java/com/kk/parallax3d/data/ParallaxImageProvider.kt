/*
 * Loads the layer and mask bitmaps of a ParallaxImage through Glide and passes them to
 * caller-supplied callbacks. decodeImageAsync reports the image and the start on the calling
 * thread, then one coroutine runs a decodeImage per URL in parallel. Only after every decode
 * succeeds are the layers delivered, then the masks, then onComplete; any failure ends in
 * onFailure.
 */
package com.kk.parallax3d.data

import android.content.Context
import android.graphics.Bitmap
import androidx.collection.ArrayMap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.Target
import com.kk.parallax3d.model.ParallaxImage
import display.ScreenResolution
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ParallaxImageProvider(
    private val context: Context,
    private val resolution: ScreenResolution,
    private val onImage: (data: ParallaxImage) -> Any?,
    private val onLayerBitmap: (index: Int, bitmap: Bitmap) -> Any?,
    private val onMaskBitmap: (index: Int, bitmap: Bitmap) -> Any?,
    private val onStart: (() -> Unit)?,
    private val onComplete: () -> Any?,
    private val onFailure: (() -> Unit)?,
) {

    /**
     * decodeImage appends each submitted Glide request under the list's own lock, since parallel
     * decodes add to it from several IO threads.
     */
    val pendingRequests = mutableListOf<FutureTarget<Bitmap>>()

    /**
     * Catches what escapes runCatching, such as an exception thrown by onFailure inside getOrElse,
     * and calls onFailure again.
     */
    private val exceptionHandler = CallbackExceptionHandler { onFailure?.invoke() }

    /**
     * Blocks an IO thread on Glide's future; the in-memory cache is bypassed, and get() rethrows a
     * failed load.
     */
    suspend fun decodeImage(url: String, width: Int, height: Int): Bitmap {
        return withContext(Dispatchers.IO) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .submit(width, height).also {
                    synchronized(pendingRequests) { pendingRequests.add(it) }
                }.get()
        }
    }

    fun decodeImageAsync(parallaxImage: ParallaxImage) {
        onImage(parallaxImage)
        onStart?.invoke()
        CoroutineScope(exceptionHandler + SupervisorJob()).launch {
            kotlin.runCatching { coroutineScope {
                // Keyed by URL, so a repeated URL keeps only the last decode, and a mask URL equal
                // to a layer URL replaces that layer's entry.
                val deferredMap = ArrayMap<String, Deferred<Bitmap?>>()
                parallaxImage.layers.forEach { layer ->
                    deferredMap[layer.url] = async {
                        decodeImage(layer.url, resolution.width, resolution.height)
                    }
                }
                parallaxImage.layers.forEach { layer ->
                    val mask = layer.mask
                    if (mask != null) {
                        // Masks are decoded at their original size
                        deferredMap[mask.url] = async {
                            decodeImage(mask.url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        }
                    }
                }
                // If one decode fails, coroutineScope cancels the rest and no callback sees a
                // bitmap.
                deferredMap.values.awaitAll()
                parallaxImage.layers.forEach { layer ->
                    onLayerBitmap(
                        layer.index,
                        deferredMap[layer.url]?.await() ?: throw CancellationException()
                    )
                }
                parallaxImage.layers.forEach { layer ->
                    val mask = layer.mask
                    if (mask != null) {
                        onMaskBitmap(
                            layer.index,
                            deferredMap[mask.url]?.await() ?: throw CancellationException()
                        )
                    }
                }
                onComplete()
            } }.getOrElse {
                onFailure?.invoke()
            }
        }
    }
}
