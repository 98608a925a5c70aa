package dialogbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.valvobex.wallpaper.R

/**
 * Views of the widget detail dialog (dialog_widget_detail): the size pages, the status line, the
 * progress row shown while a widget is being prepared (weather lookup, pinning) and the native ad
 * container.
 */
class WidgetDialogBinding(
    private val rootView: LinearLayout,
    @JvmField val viewPager: ViewPager2,
    @JvmField val statusText: TextView,
    @JvmField val progressLayout: Progress,
    @JvmField val adContainer: FrameLayout,
) : ViewBinding {

    /** The progress row: its spinner and its label. */
    class Progress(@JvmField val progressBar: ProgressBar, @JvmField val label: TextView)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WidgetDialogBinding {
            val view = inflater.inflate(R.layout.dialog_widget_detail, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        private fun <T : View> require(view: View, id: Int): T =
            view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        @JvmStatic
        fun bind(view: View): WidgetDialogBinding = WidgetDialogBinding(
            view as LinearLayout,
            require(view, R.id.widget_dialog_pager),
            require(view, R.id.widget_dialog_status),
            Progress(require(view, R.id.widget_dialog_progress), require(view, R.id.widget_dialog_progress_label)),
            require(view, R.id.widget_dialog_ad),
        )
    }
}
