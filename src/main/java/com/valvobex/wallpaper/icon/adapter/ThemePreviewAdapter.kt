/*
 * A banner adapter that shows one ThemePreviewInfo page per position, each in
 * item_theme_preview_content. createViewHolder requires image_face and image_cover in the inflated
 * view. It wraps the root in an AdViewHolder whose LoaderHelper keeps image_face as helper and
 * image_cover as extra, and bindData later reads both views back from there. bindData sets the
 * cover's margins, loads the page's images into the cover with Glide and sets the face to the
 * page's background resource. In low-resolution mode the cross-fade is dropped and the memory
 * cache is skipped.
 */
package com.valvobex.wallpaper.icon.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valvobex.ad.loader.LoaderHelper
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.ThemePreviewInfo

import extensions.shouldUseLowResolutionQuality
import app.utils.ScreenUtils

class ThemePreviewAdapter(
    private val previewItems: List<ThemePreviewInfo>
) : BaseBannerAdapter<ThemePreviewInfo>() {

    override fun createViewHolder(parent: ViewGroup, view: View, viewType: Int): BaseViewHolder<ThemePreviewInfo> {
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // missingId always names the view about to be looked up, so the exception reports the
        // first one that is absent.
        var missingId = R.id.image_face
        val imageFace = view.findViewById<ImageView>(R.id.image_face)
        if (imageFace != null) {
            missingId = R.id.image_cover
            val imageCover = view.findViewById<ImageView>(R.id.image_cover)
            if (imageCover != null) {
                // The item's root view must be a ConstraintLayout, or this cast throws.
                val root = view as ConstraintLayout
                val adLoader = LoaderHelper(ref = root, type = 13, helper = imageFace, extra = imageCover)
                return AdViewHolder(root).apply {
                    this.adLoader = adLoader
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bindData(holder: BaseViewHolder<ThemePreviewInfo>, groupItem: ThemePreviewInfo, childPosition: Int, pageSize: Int) {
        // The page data is read from previewItems at childPosition. The groupItem passed in is not
        // read.
        val ids2=previewItems[childPosition]
        // Holders that are not AdViewHolder are left unbound.
        val adViewHolder = holder as? AdViewHolder ?: return
        val lowResolution = adViewHolder.itemView.context?.shouldUseLowResolutionQuality()
        val transition = if (lowResolution == true) {
            GenericTransitionOptions.withNoTransition<Drawable>()
        } else {
            DrawableTransitionOptions.withCrossFade()
        }

        val imageFace = adViewHolder.adLoader.extra as ImageView
        // The cover's parent must be a FrameLayout for this cast to hold.
        val layoutParams = imageFace.layoutParams as FrameLayout.LayoutParams
        // Only page 1 gets negative margins: -5 dp at start and end, -12 dp at top and bottom.
        // This lets its cover reach past the parent's edges. Every other page resets the margins
        // to 0, because holders are reused across pages.
        if (childPosition == 1) {
            val dpToPx = -ScreenUtils.dpToPx(5).toInt()
            val dpToPx2 = -ScreenUtils.dpToPx(12).toInt()
            layoutParams.marginStart = dpToPx
            layoutParams.marginEnd = dpToPx
            layoutParams.topMargin = dpToPx2
            layoutParams.bottomMargin = dpToPx2
        } else {
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
        }
        imageFace.layoutParams = layoutParams
        Glide.with(adViewHolder.itemView.context)
            .load(ids2.images)
            .transition(transition)
            .placeholder(R.drawable.ad_item_preview_content_background)
            .skipMemoryCache(lowResolution == true)
            .into(adViewHolder.adLoader.extra as ImageView)
        (adViewHolder.adLoader.helper as ImageView).setImageResource(ids2.background)

    }

     override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_theme_preview_content
    }
}
