package helper

import android.view.ViewGroup

/** Keeps a native ad view in one container at a time. */
object AdViewUtils {

    /**
     * Empties every tracked ad container and stops tracking them, so the shared ad view can be
     * attached to the next container a page adds.
     */
    @JvmStatic
    fun clearAdViews(containers: MutableList<ViewGroup>) {
        for (container in containers) {
            container.removeAllViews()
        }
        containers.clear()
    }
}
