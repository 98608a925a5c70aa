package com.valvobex.wallpaper.misc.util

import androidx.lifecycle.D_2
import androidx.lifecycle.h_2
import com.bumptech.glide.load.resource.bitmap.b_2

class DestroyCleanupObserver(
    private val target: b_2
) : h_2 {
    /**
     * Clears target.d when e is called. The owner argument is not used.
     */
    override fun e(owner: D_2) {
        target.d = null
    }
}
