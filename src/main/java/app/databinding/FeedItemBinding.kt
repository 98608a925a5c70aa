package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import com.valvobex.wallpaper.R

/**
 * The ad card of the feeds (layout item_feed_ad): a CardView whose [adLayout] receives the native
 * ad view. [kind] tells which list built the card (2 for the set-as success list); the card itself
 * binds no data.
 */
class FeedItemBinding(
    private val rootCard: CardView,
    @JvmField val adLayout: FrameLayout,
    @JvmField val kind: Int,
) : ViewDataBinding(null as Any?, rootCard, 0) {

    init {
        setRootTag(rootCard)
    }

    override fun getRoot(): CardView = rootCard

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun executeBindings() {
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = false

    companion object {
        @JvmStatic
        fun bind(view: View): FeedItemBinding {
            val adLayout = view.findViewById<FrameLayout>(R.id.ad_container)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.ad_container)
                )
            return FeedItemBinding(view as CardView, adLayout, 0)
        }

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): FeedItemBinding {
            val view = inflater.inflate(R.layout.item_feed_ad, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }
    }
}
