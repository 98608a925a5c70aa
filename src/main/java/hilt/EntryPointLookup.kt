package hilt

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.valvobex.wallpaper.AppComponentImpl

/**
 * Looks up an entry point by hand. A Context (or a Fragment or View, through its context)
 * resolves to the process-wide [AppComponentImpl]; any other object is taken as the component
 * itself. The component is then cast to the requested entry-point interface.
 */
object EntryPointLookup {

    /** The component behind [owner]. */
    @JvmStatic
    fun lookup(owner: Any): Any = when (owner) {
        is Context -> AppComponentImpl.from(owner)
        is Fragment -> AppComponentImpl.from(owner.requireContext())
        is View -> AppComponentImpl.from(owner.context)
        else -> owner
    }

    /** The component behind [owner] as [entryPoint]; throws ClassCastException if it is not one. */
    @JvmStatic
    fun <T> lookup(owner: Any, entryPoint: Class<T>): T = entryPoint.cast(lookup(owner))
}
