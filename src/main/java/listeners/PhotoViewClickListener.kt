package listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.ui.diy.photo.PhotoPromotionAdapter

/**
 * Click on a row of a [PhotoPromotionAdapter]: hands the row's item and its adapter position to the
 * adapter's listener, a `(item, position) -> Unit` set by the screen. [kind] names the list the row
 * belongs to (10: the DIY photo sheet). Clicks on a row that is no longer bound, or with no listener
 * set (cleared on detach), are dropped.
 */
class PhotoViewClickListener(
    @JvmField val kind: Int,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: PhotoPromotionAdapter,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION || position >= adapter.items.size) return
        @Suppress("UNCHECKED_CAST")
        val listener = adapter.listener as? (Any, Int) -> Unit ?: return
        listener(adapter.items[position], position)
    }
}
