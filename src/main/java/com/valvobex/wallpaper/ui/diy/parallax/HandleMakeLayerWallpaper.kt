/*
 * Builds the finished wallpaper from the editor's layers. After renumbering, it works on a clone.
 * Each url-backed editor item is rendered at the default background size over a backdrop color and
 * saved at quality 90. The new file uri then replaces the old url in the clone. The clone is cut
 * down to its first layer plus the saved layers. On any exception, the error is recorded and the
 * renumbered original is returned.
 */
package com.valvobex.wallpaper.ui.diy.parallax

import android.app.Application
import androidx.core.content.ContextCompat
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import com.valvobex.wallpaper.ui.diy.video.VideoBitmapSaver
import layer.BaseLayer
import layer.UriLayerItem

suspend fun DiyParallaxViewModel.handleMakeLayerWallpaper(
    layerList: List<BaseLayer>
): DiyParallaxWallpaper {
    val source = reindexLayers()
    val snapshot = source.clone()

    return try {
        val backdropColor = ContextCompat.getColor(
            getApplication<Application>(),
            R.color.parallax_make_background
        )
        val outputs = ArrayList<String>(layerList.size)

        for (i in layerList.indices) {
            val item = layerList.getOrNull(i)
            // Skipped items still advance i, so temp file prefixes follow editor positions.
            if (item == null || item !is UriLayerItem) continue

            val bitmap = item.renderBitmap(ParallaxUtils.defaultBackgroundSize, backdropColor)
            val out = DiyFileHelper.createTempFile("img_$i")

            if (VideoBitmapSaver.saveBitmap(bitmap, out, 90)) {
                val newUri = DiyUtils.fileToUriString(out)
                val oldUri = item.uri.toString()

                for (layer in snapshot.layers) {
                    if (android.text.TextUtils.equals(layer.url, oldUri)) {
                        layer.url = newUri
                    }
                }
                outputs.add(newUri)
            }
        }

        DiyParallaxViewModel.retainLayers(this, snapshot, outputs)
        snapshot
    } catch (e: Exception) {
        ReportEvents.recordThrowable(e)
        source
    }
}
