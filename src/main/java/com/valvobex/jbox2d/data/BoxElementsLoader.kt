/*
 * Fetches a background image and the element images by URL through Glide on the IO dispatcher and
 * rescales the elements by screen density. It then passes everything to onLoaded on the main
 * thread. Each call to load first cancels the coroutines of any previous load under the shared
 * SupervisorJob. All downloads then start at once and are awaited in order, and any failure is
 * only printed.
 */
package com.valvobex.jbox2d.data

import android.content.res.Resources
import android.graphics.Bitmap
import androidx.collection.ArrayMap
import app.bitmap.BitmapElement
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.kk.parallax3d.data.CallbackExceptionHandler
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.jbox2d.BoxElements
import com.valvobex.jbox2d.gl.CallbackDispatcher
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BoxElementsLoader(val context: GravityWallpaperService, private val onLoaded: CallbackDispatcher) {
    /**
     * This is the parent of every load coroutine; as a supervisor, it is not cancelled when one
     * load fails, so later loads can still start.
     */
    val loadJob = SupervisorJob()
    // A failed load leaves the previous elements on screen; the error is only logged.
    private val exceptionHandler = CallbackExceptionHandler { it.printStackTrace() }
    /**
     * This is a thread-safe list, since futures are added from IO threads.
     */
    val pendingRequests = CopyOnWriteArrayList<FutureTarget<Bitmap>>()

    private suspend fun decodeImage(url: String): Bitmap {
        return withContext(Dispatchers.IO) {
            // Integer.MIN_VALUE asks Glide for the original image size.
            val future = Glide.with(context).asBitmap().load(url).skipMemoryCache(true)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
            pendingRequests += future
            // get() blocks the IO thread until the bitmap is ready; a failed load throws here and
            // fails the surrounding async.
            future.get()
        }
    }

    fun load(boxElements: BoxElements) {
        val bgUrl = boxElements.bgUrl
        val elements = boxElements.elements
        val baseDensity = Resources.getSystem().displayMetrics.density
        // Scale is the density relative to 3. For example, a density of 1.5 gives 0.5, so a
        // 300x150 image becomes 150x75. At density 3 the original bitmap is kept.
        val scale = baseDensity / 3f
        loadJob.cancelChildren()
        CoroutineScope(Dispatchers.Main + loadJob + exceptionHandler).launch {
            val jobs = ArrayMap<String, Deferred<Bitmap?>>()
            // With duplicate URLs, the later async replaces the earlier one in the map, though
            // both downloads still run.
            jobs[bgUrl] = async { decodeImage(bgUrl) }
            elements.forEach { element ->
                jobs[element.url] = async { decodeImage(element.url) }
            }
            val bitmapElements = mutableListOf<BitmapElement>()
            // A null result throws CancellationException, which ends this coroutine without
            // reaching the exception handler.
            val bg = jobs[bgUrl]?.await() ?: throw CancellationException()
            elements.forEach {
                val bitmap = jobs[it.url]?.await() ?: throw CancellationException()
                val outBitmap = bitmap.takeIf { scale == 1f }
                    ?: Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
                // A shape of 1 becomes true; any other value becomes false.
                bitmapElements += BitmapElement(outBitmap, it.density, it.shape == 1)
            }
            // This runs on the main thread, and only once every image has loaded.
            onLoaded.invoke(bg, bitmapElements)
        }
    }
}
