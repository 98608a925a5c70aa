/*
 * Binds three kinds of list rows for a multi-type adapter built on BaseItemBinder: a native ad, a
 * Max native ad and a pair of images. Each binder creates its holder in onCreateViewHolder and
 * fills it in convert whenever a row is bound. The two ad binders place an ad view inside the
 * holder's frameView and clear whatever that frame held before. The image binder only sets two
 * drawable resources.
 */
package com.valvobex.wallpaper.ui.introduce

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.NativeAdItemBinding as NativeAdLayoutBinding
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import app.databinding.FrameContainerBinding
import app.databinding.TwoImageBinding

class NativeAdItemBinder : BaseItemBinder<NativeItem, BaseDataBindingHolder<FrameContainerBinding>>() {

    override fun convert(holder: BaseDataBindingHolder<FrameContainerBinding>, item: NativeItem) {
        holder.dataBinding?.apply {
            val container = frameView
            val nativeItem = NativeItem(item.nativeAd)
            // A new ad layout is inflated on every bind, so each call fills fresh asset views
            // instead of reusing views from an earlier bind of this holder.
            val adBinding = NativeAdLayoutBinding.inflate(LayoutInflater.from(container.context), container)
            val nativeAd = nativeItem.nativeAd
            val adView = adBinding.root
            val headline = adBinding.adHeadline
            // Each asset view is registered on the ad view here, before setNativeAd runs at the
            // end of convert, so the ad view knows which child shows the headline, body, call to
            // action, icon and media.
            adView.headlineView = headline
            val body = adBinding.adBody
            adView.bodyView = body
            val callToAction = adBinding.adCallToAction
            adView.callToActionView = callToAction
            val icon = adBinding.adIcon
            adView.iconView = icon
            adView.mediaView = adBinding.adMedia
            headline.text = nativeAd.headline
            // A missing body, call to action or icon hides its view with GONE, so the layout
            // closes the gap instead of leaving blank space.
            if (nativeAd.body == null) {
                body.visibility = View.GONE
            } else {
                body.visibility = View.VISIBLE
                body.text = nativeAd.body
            }
            // The call-to-action button always shows a fixed label
            if (nativeAd.callToAction == null) {
                callToAction.visibility = View.GONE
            } else {
                callToAction.visibility = View.VISIBLE
                callToAction.text = "Start"
            }
            val adIcon = nativeAd.icon
            if (adIcon == null) {
                icon.visibility = View.GONE
            } else {
                icon.setImageDrawable(adIcon.drawable)
                icon.visibility = View.VISIBLE
            }
            adView.setNativeAd(nativeAd)
            // Clearing the frame first leaves exactly one ad view in it when the holder is rebound
            // to another item.
            container.removeAllViews()
            container.addView(adView)
            container.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDataBindingHolder<FrameContainerBinding> {
        // attachToParent is false because RecyclerView attaches the item view itself, and
        // attaching it here as well would give the view two parents.
        return BaseDataBindingHolder(FrameContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)
    }
}

class MaxNativeAdItemBinder : BaseItemBinder<MaxNativeItem, BaseDataBindingHolder<FrameContainerBinding>>() {

    override fun convert(holder: BaseDataBindingHolder<FrameContainerBinding>, data: MaxNativeItem) {
        holder.dataBinding?.apply {
            val container = frameView
            val maxNativeItem = MaxNativeItem(data.nativeAd)
            val nativeAd = maxNativeItem.nativeAd
            // The label is written onto the ad's own view, which stays with the ad object, so it
            // is set again on every bind.
            nativeAd.adView.callToActionButton.text = "Start"
            val adView = nativeAd.adView
            // Detach the ad view from any previous container before reusing it
            val parent = adView.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(adView)
            }
            container.removeAllViews()
            container.addView(adView)
            adView.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDataBindingHolder<FrameContainerBinding> {
        return BaseDataBindingHolder(FrameContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)
    }
}

/**
 * Binds a pair of drawable resource ids: the first goes to firstImage and the second to
 * secondImage.
 */
class ImageItemBinder :
    BaseItemBinder<Pair<Int, Int>, BaseDataBindingHolder<TwoImageBinding>>() {

    override fun convert(
        holder: BaseDataBindingHolder<TwoImageBinding>,
        item: Pair<Int, Int>
    ) {
        holder.dataBinding?.apply {
            val (firstImageResId, secondImageResId) = item
            firstImage.setImageResource(firstImageResId)
            secondImage.setImageResource(secondImageResId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDataBindingHolder<TwoImageBinding> {
        return BaseDataBindingHolder(
            TwoImageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).root
        )
    }
}
