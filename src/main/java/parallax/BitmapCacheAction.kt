/*
 * Stores a decoded bitmap under its layer index in the controller's renderer. Branch 0 writes to
 * the layer cache and any other branch to the mask cache. Each put holds that cache's monitor, so
 * it is serialized with other code that locks the same cache.
 */
package parallax

import android.graphics.Bitmap

class BitmapCacheAction(
    private val owner: ParallaxController,
    private val branch: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (branch) {
        0 -> {
            val index = p1 as Int
            val bitmap = p2 as Bitmap
            owner.renderer.let { renderer ->
                synchronized(renderer.layerCache) {
                    renderer.layerCache.put(index, bitmap)
                }
            }
            Unit
        }
        else -> {
            val index = p1 as Int
            val bitmap = p2 as Bitmap
            owner.renderer.let { renderer ->
                synchronized(renderer.maskCache) {
                    renderer.maskCache.put(index, bitmap)
                }
            }
            Unit
        }
    }
}
