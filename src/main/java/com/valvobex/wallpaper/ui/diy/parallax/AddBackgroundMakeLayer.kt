/*
 * Saves a bitmap to a temporary file at quality 70 and appends it as the last entry of the
 * wallpaper's layer list, with the given power or an empty one when power is null.
 */
package com.valvobex.wallpaper.ui.diy.parallax

import android.graphics.Bitmap
import com.valvobex.wallpaper.data.model.diy.ParallaxLayer
import com.valvobex.wallpaper.data.model.diy.ParallaxPower
import com.valvobex.wallpaper.data.model.diy.emptyParallaxPower
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import com.valvobex.wallpaper.ui.diy.video.VideoBitmapSaver

suspend fun DiyParallaxViewModel.addBackgroundMakeLayer(
    bitmap: Bitmap,
    power: ParallaxPower?
) {
    val file = DiyFileHelper.createTempFile("bg_layer_")
    VideoBitmapSaver.saveBitmap(bitmap, file, 70)
    val newUrl = DiyUtils.fileToUriString(file)

    // Edits a copy and assigns the whole list back instead of changing wallpaper.layers in place.
    val current = ArrayList(wallpaper.layers)
    // Drop any layer that already uses this url
    current.removeAll { it.url == newUrl }

    val layer = ParallaxLayer().apply {
        // Index -1 is overwritten when reindexLayers numbers every layer from 1.
        index = -1
        url = newUrl
        this.power = power ?: emptyParallaxPower()
    }
    current.add(layer)
    wallpaper.layers = current
}
