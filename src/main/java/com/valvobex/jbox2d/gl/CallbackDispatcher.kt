/*
 * Installs the loader's background bitmap and element list in the renderer. The background is
 * marked for upload, old elements are freed, and the new ones are queued for texture upload. Each
 * new element gets a body if the world exists, or null until onSurfaceChanged.
 */
package com.valvobex.jbox2d.gl

import android.graphics.Bitmap
import app.bitmap.BitmapElement

internal class CallbackDispatcher(
    val view: BoxGLGravityRenderer
) : Function2<Bitmap, List<BitmapElement>, Unit> {
    override fun invoke(bg: Bitmap, elements: List<BitmapElement>) {
        view.renderer.let { renderer ->
            renderer.backgroundBitmap = bg
            renderer.backgroundDirty = true
            // Runs before the new elements are added, since it recycles and clears everything in
            // the list.
            renderer.clearResources()
            synchronized(renderer.elements) {
                elements.forEach { element -> renderer.elements.add(element) }
                renderer.elementsDirty = true
            }
            elements.forEach { element ->
                synchronized(renderer.elementBodies) {
                    if (renderer.elementBodies.getOrDefault(element, null) == null) {
                        renderer.elementBodies[element] =
                            renderer.world?.let { renderer.createBody(it, element) }
                    }
                }
            }
        }
    }
}
