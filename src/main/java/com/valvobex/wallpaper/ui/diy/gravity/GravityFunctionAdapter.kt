package com.valvobex.wallpaper.ui.diy.gravity

import android.view.View
import com.valvobex.wallpaper.data.model.diy.GravityElement

/**
 * Function literals of `DiyGravityActivity`. Each instance carries its captured
 * reference [target] plus [kind], and [invoke] runs the body selected by [kind].
 */
internal class GravityFunctionAdapter(private val target: Any, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                // Kind 0 observes the loading flag: while loading, the speed controls and the
                // move-layer overlay stay hidden.
                val it = p1 as Boolean
                (target as DiyGravityActivity).binding.run { speedGroup.visibility = if (it) View.GONE else View.VISIBLE
                    moveLayerView.showMoveLayer = !it }
                Unit
            }
            else -> {
                // Any other kind is a predicate matching an element whose url equals the captured
                // string.
                val element = p1 as GravityElement
                element.url == target as String
            }
        }
    }
}
