package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding for the wallpaper download sheet: title, ad card, download button and the progress row.
 * progress (bit 2) and valueText (bit 1) are set by WallpaperDownloadLambda, which marks them dirty
 * and calls [m]; executeBindings then copies them to the progress bar and its label.
 */
class WallpaperDownloadAbBindingImpl private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val adCardView: CardView,
    @JvmField val progressLayout: LinearLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvProgress: TextView,
    @JvmField val tvDownload: TextView
) : ViewDataBinding(null as Any?, rootView, 0) {

    @JvmField
    var dirtyFlags = 0L

    @JvmField
    var progress = 0

    @JvmField
    var valueText: String? = null

    /** Whether the progress row shows (bit 4). */
    var groupVisible = false
        private set

    /** Shows or hides the progress row; while it shows, the download button is disabled. */
    fun setGroupVisible(visible: Boolean) {
        groupVisible = visible
        synchronized(this) { dirtyFlags = dirtyFlags or 4L }
        m()
    }

    /** Schedules the pending changes to be written to the views. */
    fun m() {
        requestRebind()
    }

    override fun executeBindings() {
        val flags: Long
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        if (flags and 2L != 0L) progressBar.progress = progress
        if (flags and 1L != 0L) tvProgress.text = valueText
        if (flags and 4L != 0L) {
            progressLayout.visibility = if (groupVisible) View.VISIBLE else View.GONE
            tvDownload.isEnabled = !groupVisible
        }
    }

    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 7L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirtyFlags != 0L }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WallpaperDownloadAbBindingImpl = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WallpaperDownloadAbBindingImpl {
            val root = inflater.inflate(R.layout.dialog_wallpaper_download_ab, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): WallpaperDownloadAbBindingImpl {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return WallpaperDownloadAbBindingImpl(
                view as LinearLayout,
                find(R.id.tv_title),
                find(R.id.ad_card_view),
                find(R.id.progress_layout),
                find(R.id.progress_bar),
                find(R.id.tv_progress),
                find(R.id.tv_download)
            ).apply { invalidateAll() }
        }
    }
}
