package com.valvobex.wallpaper.misc.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import com.bumptech.glide.load.resource.bitmap.b_2

class DestroyCleanupObserver(
    private val target: b_2
) : DefaultLifecycleObserver {
    /**
     * Clears target.d when onDestroy is called. The owner argument is not used.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        target.d = null
    }
}
