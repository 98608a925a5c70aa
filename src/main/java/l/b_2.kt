package l

import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.widget.widgethelper.InflateCallback

/**
 * One queued layout inflation: the owner that queued it ([a], a LoaderHelper whose ref is the
 * LayoutInflater and whose helper is the main-thread Handler), the layout [b], the parent [c],
 * the callback [d] and, once inflated, the view [e].
 */
class b_2 {
    @JvmField var a: Any? = null
    @JvmField var b: Int = 0
    @JvmField var c: ViewGroup? = null
    @JvmField var d: InflateCallback? = null
    @JvmField var e: View? = null
}
