/*
 * Downloads a background and a set of element images in parallel with Glide, then hands them to
 * the BoxRenderer owned by the holder's view. `loadElements` starts one coroutine per image; each
 * calls `decodeImage`, which blocks an IO thread on the Glide future, records it in `requests`,
 * and can rescale element images to the screen density. Once all images are awaited in list order,
 * the renderer gets the new background and one entry in `bodies` per element. Elements get a body
 * at once if the world exists; otherwise they stay null until the renderer's next resize.
 */
package com.valvobex.jbox2d

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.FixedSizeDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.Target
import com.kk.parallax3d.data.CallbackExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import ui.support.FontRequestHolder

class OnlineElementsProvider {
    var rendererHolder: FontRequestHolder? = null
    val requests = ArrayList<FutureTarget<Drawable>>()
    // A failed download reports through the view's error callback.
    val exceptionHandler = CallbackExceptionHandler { (rendererHolder?.view as? BoxRendererView)?.onLoadError?.invoke() }

    val job = SupervisorJob()
    val lock = Any()

    suspend fun decodeImage(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        scalable: Boolean
    ): Drawable = withContext(Dispatchers.IO) {
        // Skipping the memory cache makes each call decode a fresh drawable instead of sharing a
        // cached one.
        val future = Glide.with(context)
            .load(url)
            .skipMemoryCache(true)
            .submit(width, height)

        // Each element's decodeImage runs on its own IO thread, so additions to requests
        // are serialized by lock.
        synchronized(lock) {
            requests.add(future)
        }

        // Blocks until Glide finishes; a failed load throws here, which fails the async that
        // called this.
        val drawable = future.get()

        if (scalable) {
            val scale = Resources.getSystem().displayMetrics.density
            // Element images are treated as drawn for a density of 3, so other densities shrink or
            // grow them by density / 3. Example: on a density 2 screen a 300x300 image becomes
            // 200x200.
            if (scale != 3f) { // 3f is xxhdpi
                val factor = scale / 3f

                val newWidth = (drawable.intrinsicWidth * factor).toInt()
                val newHeight = (drawable.intrinsicHeight * factor).toInt()

                return@withContext FixedSizeDrawable(drawable, newWidth, newHeight)
            }
        }

        return@withContext drawable
    }

    suspend fun loadElements(boxElements: BoxElements, context: Context) {
        // If any download throws, coroutineScope cancels the other downloads and rethrows, so the
        // renderer is not updated.
        coroutineScope {
            // Download background image
            val bgDeferred = async {
                decodeImage(
                    context,
                    boxElements.bgUrl,
                    Target.SIZE_ORIGINAL,
                    Target.SIZE_ORIGINAL,
                    scalable = false
                )
            }

            // Download elements
            val elementsDeferred = ArrayList<Pair<Element, Deferred<Drawable>>>()
            for (element in boxElements.elements) {
                // All element downloads start before any is awaited, so they run in parallel with
                // the background.
                elementsDeferred += element to async {
                    decodeImage(
                        context,
                        element.url,
                        Target.SIZE_ORIGINAL,
                        Target.SIZE_ORIGINAL,
                        scalable = true
                    )
                }
            }

            // Wait for background
            val bgDrawable = bgDeferred.await()

            // Wait for elements
            val elementDrawables = ArrayList<DrawableElement>()
            // Elements are iterated in list order; equal elements each keep their own entry.
            for ((element, deferred) in elementsDeferred) {
                val drawable = deferred.await()
                elementDrawables.add(
                    DrawableElement(
                        drawable,
                        density = element.density,
                        circle = element.shape == 1 // 1 for circle
                    )
                )
            }

            // Update the same renderer with fresh bitmaps
            rendererHolder?.also { holder ->
                val view = holder.view as BoxRendererView
                val renderer = view.renderer
                if (renderer is BoxRenderer) {
                    // Set the background and add the elements
                    renderer.background = bgDrawable
                    // The bounds give the drawable its natural size at the origin.
                    bgDrawable.setBounds(
                        0, 0, bgDrawable.intrinsicWidth, bgDrawable.intrinsicHeight
                    )
                    // With no size yet, fitting is left to the first resize, which calls
                    // fitBackground itself.
                    if (renderer.viewWidth > 0 && renderer.viewHeight > 0) {
                        renderer.fitBackground()
                    }

                    // Add the new elements
                    for (element in elementDrawables) {
                        val drawable = element.drawable
                        drawable.setBounds(
                            0,
                            0,
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight
                        )
                        // Before the first resize the world is null, so the element is stored with
                        // a null body for resize to fill in.
                        val world = renderer.world
                        val body = world?.let { world ->
                            renderer.createBody(world, element)
                        }
                        renderer.bodies[element] = body
                    }
                }
                // Called only when a holder is set, and after every element has been added to the
                // renderer.
                view.onLoadEnd?.invoke()
            }
        }
    }
}
