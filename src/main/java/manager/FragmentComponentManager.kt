package manager

import androidx.fragment.app.Fragment
import com.valvobex.wallpaper.AppComponentImpl
import com.valvobex.wallpaper.FragmentComponentImpl

/**
 * Builds and keeps the dependency component of one fragment (see InjectableBindingFragment). The
 * component is made on the first call, once the fragment is attached, over the process-wide
 * [AppComponentImpl]; later calls return the same one.
 */
class FragmentComponentManager(private val fragment: Fragment) {

    @Volatile
    private var component: FragmentComponentImpl? = null

    fun generatedComponent(): Any =
        component ?: synchronized(this) {
            component ?: createComponent().also { component = it }
        }

    private fun createComponent(): FragmentComponentImpl {
        val activity = checkNotNull(fragment.activity) {
            "The fragment's component was asked for before the fragment was attached: $fragment"
        }
        return FragmentComponentImpl(AppComponentImpl.from(activity), fragment)
    }
}
