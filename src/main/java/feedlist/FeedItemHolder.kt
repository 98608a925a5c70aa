package feedlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper

/** A row of a [FeedItemAdapter]; its clicks go through ViewClickListener kind 1. */
open class FeedItemHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * A list of feed items whose rows report clicks on DIY wallpapers: [onItemClick] gets the clicked
 * DiyWallpaper (null for other items) and its position.
 */
abstract class FeedItemAdapter : RecyclerView.Adapter<FeedItemHolder>() {
    var onItemClick: ((DiyWallpaper?, Int) -> Unit)? = null

    abstract fun getItem(position: Int): FeedItem
}
