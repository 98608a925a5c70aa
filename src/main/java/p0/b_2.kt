package p0

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * The listeners a view keeps in its pooling-container tag (see
 * com.bumptech.glide.getOrCreateViewTag): told once when the container releases the view.
 */
class b_2 {
    private val listeners = ArrayList<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PoolingContainerListener) {
        listeners.remove(listener)
    }

    /** Tells the listeners, the last added first, that the view is released. */
    fun onRelease() {
        for (i in listeners.indices.reversed()) {
            listeners[i].onRelease()
        }
    }
}
