package holders

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.RatioCardBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.feed.WallpaperViewHolder

/** Builds the view holders of the wallpaper feeds. */
object ViewHolderFactory {

    /** A wallpaper card (layout item_wallpaper) for a plain wallpaper row of the feed. */
    @JvmStatic
    fun createWallpaperViewHolder(parent: ViewGroup): WallpaperViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper, parent, false)
        return WallpaperViewHolder(RatioCardBinding(view))
    }
}
