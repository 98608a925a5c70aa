/*
 * Feed row holder that moves an ad view that is already loaded into its ad slot and shows it.
 */
package com.valvobex.wallpaper.ui.feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import maxad.LoadedAd
import app.databinding.FeedItemBinding

class AdViewHolder(val binding: FeedItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val VIEW_TYPE = 0
    }

    fun bindAd(ad: LoadedAd) {
        ad.adView.callToActionButton.text = "FIND MORE"
        (ad.adView.parent as? ViewGroup)?.removeView(ad.adView)
        binding.adLayout.removeAllViews()
        binding.adLayout.addView(ad.adView)
        ad.adView.visibility = View.VISIBLE
        binding.adLayout.visibility = View.VISIBLE
    }
}
