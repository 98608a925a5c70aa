package com.valvobex.wallpaper.ui.feed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import app.databinding.MultiViewBinding
import group.GroupAdapter
import group.GroupViewHolder
import util.ViewBindings
import transform.CornerRadius
import transition.DrawableTransition
import app.utils.ScreenUtils

/**
 * Banner page adapter. onBind reads items by position, so items must stay in step with the pages
 * the banner shows.
 */
class WallpaperPagerAdapter(val source: String, val items: ArrayList<Any>) : GroupAdapter() {

    val sourceLiveData: MutableLiveData<Pair<Wallpaper, GroupViewHolder>> = MutableLiveData()
    /**
     * Read-only view of the click stream. Only this adapter posts to sourceLiveData.
     */
    val liveData: LiveData<Pair<Wallpaper, GroupViewHolder>> = sourceLiveData

    override fun getLayoutId(): Int {
        return 2131559046
    }

    override fun onCreateHolder(parent: ViewGroup, itemView: View): GroupViewHolder {
        // Each page fills the banner in both directions.
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A missing thumbnail view fails here with its resource name instead of failing later on a
        // null view.
        val thumbView = ViewBindings.findChildViewById(2131363130, itemView) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(2131363130)
            )
        val view = itemView as ConstraintLayout
        val binding = MultiViewBinding(view, thumbView, 6)
        val holder = WallpaperFeedItemHolder(view)
        holder.binding = binding
        return holder
    }

    override fun onBind(vh: GroupViewHolder?, _item: Any?, position: Int) {
        val item = _item as ThemeWallpaper?
        val wallpaper: Wallpaper = items[position] as ThemeWallpaper
        if (vh is WallpaperFeedItemHolder) {
            // A null context leaves haveCornerRadius null, which is treated as false, so the page
            // cross-fades.
            val haveCornerRadius = vh.itemView.context?.let { ViewBindings.shouldSkipTransition(it) }
            val options = if (haveCornerRadius == true) {
                DrawableTransition.withNoTransition()
            } else {
                DrawableTransition.withCrossFade()
            }
            Glide.with(vh.itemView.context).load(wallpaper.preview).transition(options).t(2131230999)
                .A(haveCornerRadius == true)
                .B(CornerRadius(ScreenUtils.dpToPx(8).toInt()))
                .into(vh.binding.thumbView as ImageView)
        }
        vh?.itemView?.setOnClickListener {
            // postValue delivers later on the main thread. Rapid clicks before delivery can
            // collapse into only the last pair.
            sourceLiveData.postValue(Pair(wallpaper, vh))
        }
    }
}
