package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of dialog_wallpaper_tp_set, the set-as sheet of the icon theme wallpaper page: the
 * home-screen button with its progress bar, the lock / both group (static wallpapers only) and
 * the native ad container.
 */
class DialogWallpaperTpSetBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val flagHome: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val groupSet: LinearLayout,
    @JvmField val flagLock: TextView,
    @JvmField val flagHomeLock: TextView,
    @JvmField val adLayout: FrameLayout
) : ViewBinding {

    /** The main "set as wallpaper" button, hidden behind the progress bar while setting. */
    val setAsWallpaperTV: TextView
        get() = flagHome

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogWallpaperTpSetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogWallpaperTpSetBinding {
            val root = inflater.inflate(R.layout.dialog_wallpaper_tp_set, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogWallpaperTpSetBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DialogWallpaperTpSetBinding(
                view as LinearLayout,
                find(R.id.flag_home),
                find(R.id.progress_bar),
                find(R.id.group_set),
                find(R.id.flag_lock),
                find(R.id.flag_home_lock),
                find(R.id.ad_layout)
            )
        }
    }
}
