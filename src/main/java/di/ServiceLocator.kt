package di

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Process-wide holder for objects shared across screens, and small lookups used by hand-written
 * view bindings.
 */
object ServiceLocator {

    /** The feed list's shared state, callback and listener; FeedAdapter clears them when detached. */
    @JvmStatic
    var feedState: Any? = null

    @JvmStatic
    var feedCallback: Any? = null

    @JvmStatic
    var feedListener: Any? = null

    /**
     * The direct child of [rootView] whose subtree holds [id] (found with findViewById on each
     * child), or null; a root that is not a ViewGroup gives null.
     */
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? =
        ViewBindings.findChildViewById<View>(rootView, id)
}
