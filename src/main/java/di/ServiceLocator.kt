package di

import android.view.View
import androidx.viewbinding.ViewBindings
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository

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
     * The repository shared by every screen; built by the first caller that finds none, and
     * destroyed and cleared when the main activity goes away.
     */
    @JvmStatic
    @Volatile
    var wallpapersRepository: DefaultWallpapersRepository? = null

    /**
     * The direct child of [rootView] whose subtree holds [id] (found with findViewById on each
     * child), or null; a root that is not a ViewGroup gives null.
     */
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? =
        ViewBindings.findChildViewById<View>(rootView, id)
}
