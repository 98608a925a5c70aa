package lifecycle

import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Collects the ad containers a list creates, so they can all be emptied when their screen goes
 * away: [destroy] removes the ad views from every registered container and forgets them. A screen
 * calls destroy() from its onDestroy, or adds this as an observer of its lifecycle, which does the
 * same on ON_DESTROY.
 *
 * @param initialCapacity how many containers are expected (only sizes the list)
 */
class LifecycleDestroyer(initialCapacity: Int = 4) : DefaultLifecycleObserver {

    private val containers = ArrayList<ViewGroup>(initialCapacity.coerceAtLeast(0))

    /** Registers an ad container; registering one twice keeps a single entry. */
    fun register(container: ViewGroup) {
        if (!containers.contains(container)) {
            containers.add(container)
        }
    }

    /** Same as [register]. */
    fun attach(container: ViewGroup) = register(container)

    /** Empties every registered container and forgets them all. */
    fun destroy() {
        val list = ArrayList(containers)
        containers.clear()
        for (container in list) {
            container.removeAllViews()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }
}
