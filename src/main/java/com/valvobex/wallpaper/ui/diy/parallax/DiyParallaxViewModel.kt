/*
 * Holds the parallax wallpaper being edited and the screen state around it. Layers live in
 * wallpaper.layers. reindexLayers numbers them in order, findPower looks up the power for the
 * editor's selection, and hasLayerRoom caps the stack at 8. retainLayers cuts a wallpaper down to
 * its first layer plus the layers whose urls it is given.
 */
package com.valvobex.wallpaper.ui.diy.parallax

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.ParallaxLayer
import com.valvobex.wallpaper.data.model.diy.ParallaxPower
import com.valvobex.wallpaper.data.model.diy.emptyParallaxPower
import layer.BaseLayer
import layer.UriLayerItem

class DiyParallaxViewModel(application: Application) : AndroidViewModel(application) {

    val wallpaper = DiyParallaxWallpaper()

    private val enabledState = MutableLiveData(true)
    val enabledLiveData: MutableLiveData<Boolean> = enabledState

    /**
     * Computed once, from the layer count at construction; nothing here updates it when layers
     * change.
     */
    private val canAddLayerState = MutableLiveData(hasLayerRoom())
    val canAddLayerLiveData: MutableLiveData<Boolean> = canAddLayerState

    val analyticsParams = Bundle()

    init {
        analyticsParams.putString("source", "4d")
    }

    fun reindexLayers(): DiyParallaxWallpaper {
        val stack = wallpaper.layers
        if (stack.isEmpty()) return wallpaper
        // The copy holds the same layer objects, so for three layers those objects get indices 1,
        // 2 and 3 in list order.
        val copy = ArrayList(stack)
        var nextIndex = 1
        for (item in copy) {
            item.index = nextIndex
            nextIndex += 1
        }
        wallpaper.layers = copy
        return wallpaper
    }

    fun findPower(selected: BaseLayer?): ParallaxPower {
        val stack = wallpaper.layers
        // With no selection, the first layer's power is used. An empty stack, a non-url item or an
        // unmatched url gives an empty power.
        if (selected == null) {
            return stack.getOrNull(0)?.power ?: emptyParallaxPower()
        }
        if (selected !is UriLayerItem) return emptyParallaxPower()
        val targetUrl = selected.uri?.toString() ?: return emptyParallaxPower()
        return stack.firstOrNull { it.url == targetUrl }?.power ?: emptyParallaxPower()
    }

    fun hasLayerRoom(): Boolean {
        // With 7 layers one more fits; with 8 none does.
        return wallpaper.layers.size < 8
    }

    companion object {
        // Keeps the first layer, then the layers whose url is in keepUrls, in that order.
        fun retainLayers(
            viewModel: DiyParallaxViewModel,
            wallpaper: DiyParallaxWallpaper,
            keepUrls: ArrayList<String>
        ) {
            val original = wallpaper.layers
            val firstLayer = original.getOrNull(0)
            val filtered = ArrayList<ParallaxLayer>(original.size)
            // A listed url that matches the first layer adds that layer again, and a url listed
            // twice adds its layer twice.
            if (firstLayer != null) filtered.add(firstLayer)
            for (url in keepUrls) {
                val matched = original.firstOrNull {
                    android.text.TextUtils.equals(it.url, url)
                }
                if (matched != null) filtered.add(matched)
            }
            wallpaper.layers = filtered
        }
    }
}
