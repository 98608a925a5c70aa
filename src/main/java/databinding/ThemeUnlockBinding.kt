/*
 * Exposes the theme unlock sheet's title, ad card and unlock-button parts as typed fields for the
 * dialog code. inflate creates dialog_theme_unlock and passes it to bind. bind resolves all six
 * children in one go, so a single missing id aborts the whole binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for the theme unlock sheet: title, native ad card and the watch-ad unlock button (lock icon, label, progress).
 * Each view is looked up by id; a missing one throws, naming the id.
 */
class ThemeUnlockBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val adLayout: CardView,
    @JvmField val unlockContainer: LinearLayout,
    @JvmField val ivLock: ImageView,
    @JvmField val tvUnlock: TextView,
    @JvmField val progressBar: ProgressBar
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ThemeUnlockBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeUnlockBinding {
            // The parent only supplies layout params here; the next line attaches the view, and
            // only when attachToParent is true and the parent is non-null.
            val root = inflater.inflate(R.layout.dialog_theme_unlock, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ThemeUnlockBinding {
            // One lookup serves all six children; its type argument is inferred from the
            // constructor parameter that each call fills.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ThemeUnlockBinding(
                view as LinearLayout,
                find(R.id.tv_title),
                find(R.id.ad_layout),
                find(R.id.unlock_container),
                find(R.id.iv_lock),
                find(R.id.tv_unlock),
                find(R.id.progress_bar)
            )
        }
    }
}
