/*
 * Shows one of two kinds of rows, chosen once by the constructor's `type` for the whole adapter: 0
 * gives photo rows (a text with a drawable above it) and any other value gives promotion cards
 * loaded with Glide. `items` holds plain objects, and `onBindViewHolder` casts each one to
 * `PhotoItem` or `PromotionItem` to match `type`. Click listeners are attached to each holder and
 * get this adapter, along with the row or holder. `listener` is set by outside code and read
 * through `onItemClick`. Only photo adapters clear it when detached.
 */
package com.valvobex.wallpaper.ui.diy.photo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import binding.CardItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.isPackageEnabled
import com.valvobex.wallpaper.data.model.diy.PhotoItem
import com.valvobex.wallpaper.data.model.promotion.PromotionItem
import com.valvobex.wallpaper.ui.feed.CardViewHolder
import com.valvobex.wallpaper.ui.feed.FeedLazyValues
import com.valvobex.wallpaper.ui.feed.PromotionClickListener
import app.databinding.MultiViewBinding as TextItemBinding
import com.valvobex.wallpaper.R
import helpers.ViewHelper
import listeners.PhotoViewClickListener
import transition.DrawableTransition
import views.ViewVisibility

/**
 * Every holder and binding is chosen by `type`, never by `viewType`, so one adapter instance never
 * mixes row kinds.
 */
class PhotoPromotionAdapter(@JvmField val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds `PhotoItem`s when `type` is 0 and `PromotionItem`s otherwise; any other element makes
     * the cast in `onBindViewHolder` throw `ClassCastException`. This class never calls a notify
     * method, so whoever changes the list must do it.
     */
    @JvmField
    val items = ArrayList<Any>()

    // Set from outside; cleared once the adapter is detached
    @JvmField
    var listener: Any? = null

    /** The rows, as the click listeners read them. */
    val data: List<Any>
        get() = items

    /** The screen's row click callback `(item, position)`, when [listener] is one. */
    @Suppress("UNCHECKED_CAST")
    val onItemClick: ((Any, Int) -> Unit)?
        get() = listener as? (Any, Int) -> Unit

    /**
     * Counts every element of `items`, whatever its type, so an empty list shows no rows.
     */
    override fun getItemCount() = items.size

    /**
     * Picks the branch by `type`, not by the holder's class, so the holder must come from this
     * adapter's own `onCreateViewHolder`.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (type) {
            0 -> {
                val photoHolder = holder as DiyPhotoTextHolder
                val item = items[pos] as PhotoItem
                val binding = photoHolder.binding
                (binding.binding as AppCompatTextView).setText(item.text)
                // Passed as the top drawable (start, top, end, bottom order) and sized to its
                // intrinsic bounds; the other three slots are set to null.
                val srcCompat = item.srcCompat
                (binding.binding as AppCompatTextView)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, srcCompat, null, null)
            }
            else -> {
                val cardHolder = holder as CardViewHolder
                val item = items[pos] as PromotionItem
                val binding = cardHolder.binding
                val context = (binding.root as CardView).context
                val name = item.name
                (binding.title as AppCompatTextView).setText(name)
                val itemType = item.type
                val badge = binding.badge as ImageView
                // Only type-1 promotions check whether the app is installed. Every other promotion
                // hides the badge, so a recycled card never keeps a badge from an earlier row.
                if (itemType == 1) {
                    val applicationId = item.applicationId
                    val packageManager = context.packageManager
                    // The badge is hidden once the promoted app is installed
                    val installed = isPackageEnabled(packageManager, applicationId)
                    if (installed) {
                        ViewVisibility.setGone(badge)
                    } else {
                        ViewVisibility.setVisible(badge)
                    }
                } else {
                    ViewVisibility.setGone(badge)
                }
                // When animations are off the image swaps in with no transition; otherwise it
                // cross-fades.
                val noAnimation = ViewHelper.isAnimationDisabled(context)
                val transition = if (noAnimation) {
                    DrawableTransition.withNoTransition()
                } else {
                    DrawableTransition.withCrossFade()
                }
                // Shows the `white_20` colour while loading and crops the image to fill the view.
                val request = Glide.with(context)
                    .load(item.imgUrl).transition(transition).placeholder(R.color.white_20).centerCrop()
                // A shared lazy pair computed on first use: `first` is the width and `second` the
                // height passed to `override`, so every card decodes at the same size.
                @Suppress("UNCHECKED_CAST") val size = FeedLazyValues.lazyFirst as Lazy<Pair<Int, Int>>
                // After loading, the card's click listener gets this adapter, the item, and `pos`,
                // the position at bind time.
                request.override(size.value.first, size.value.second).into(binding.image as AppCompatImageView)
                (binding.card as CardView).setOnClickListener(PromotionClickListener(this, item, pos))
            }
        }
    }

    /**
     * Fails fast with `NullPointerException` when the layout lacks the expected views, rather than
     * returning a partial holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_diy_photo_text, parent, false)
                // Inflating with `attachToRoot` false returns the inflated root itself.
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The layout's root must itself be an `AppCompatTextView`; it is passed as both
                // the root and the text view of the binding.
                val textView = view as AppCompatTextView
                val binding = TextItemBinding(textView, textView, 0)
                val holder = DiyPhotoTextHolder(binding)
                holder.itemView.setOnClickListener(PhotoViewClickListener(10, holder, this))
                return holder
            }
            else -> {
                // The layout's root must be a `CardView`, which later serves as both the binding's
                // root and its card.
                val view = app.util4.AppUtils.inflateView(parent, R.layout.item_photo_promotion)
                val root = view as CardView
                // missingId always names the child being looked up, so the exception reports the
                // first one not found. For example, if the badge is found but the image is not,
                // the message names the image (iv_image).
                var missingId = R.id.iv_badge
                val badge = ViewHelper.findChildViewById(R.id.iv_badge, view) as ImageView?
                if (badge != null) {
                    missingId = R.id.iv_image
                    val image = ViewHelper.findChildViewById(R.id.iv_image, view) as AppCompatImageView?
                    if (image != null) {
                        missingId = R.id.tv_promotion_title
                        val title = ViewHelper.findChildViewById(R.id.tv_promotion_title, view) as AppCompatTextView?
                        if (title != null) {
                            // The same `CardView` goes in twice, as root and as card.
                            val binding = CardItemBinding(root, root, badge, image, title, 9)
                            return CardViewHolder(binding)
                        }
                    }
                }
                // `getResourceName` turns the id into its full resource name for the message.
                val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
                throw NullPointerException(message)
            }
        }
    }

    /**
     * Only photo adapters drop `listener` on detach; promotion adapters keep theirs.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        when (type) {
            0 -> {
                super.onDetachedFromRecyclerView(recyclerView)
                listener = null
            }
            else -> super.onDetachedFromRecyclerView(recyclerView)
        }
    }

}
