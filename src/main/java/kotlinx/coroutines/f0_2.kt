package kotlinx.coroutines

import android.view.View
import app.util3.AppUtils

/** App click helper (not part of kotlinx.coroutines). */
object f0_2 {
    /** Runs [block] on clicks of [view], ignoring repeat clicks within the default debounce delay. */
    @JvmStatic
    fun W(view: View, block: (View) -> Unit) {
        with(AppUtils) { view.setDebouncedClickListener(block) }
    }
}
