/*
 * Holds static helpers that build typefaces from a name, weight and style, switch a load-more
 * footer between its four states and hand out one shared FloatArray. Both typeface builders take
 * the same early return to Typeface.DEFAULT. They differ in how they apply weight and italics: one
 * uses the weighted Typeface.create overload, the other a style value computed by a helper. The
 * float buffer is created on the first request, and the same instance is returned after that, so
 * every caller shares and can overwrite its contents.
 */
package app.util2

import android.graphics.Typeface
import android.view.View
import androidx.compose.ui.text.font.FontWeight
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.R

/**
 * A grab-bag of small view helpers (typefaces, load-more footer, a shared float buffer); [kind]
 * tells instances apart.
 */
class ViewHelper(@JvmField val kind: Int) {

    /** An item that may carry a helper (see [isSameContent]). */
    interface ContentItem {
        val viewHelper: ViewHelper?
    }

    companion object {
        @JvmField
        var instance: ViewHelper? = null

        // Only asserts that both items carry a helper; their contents always count as the same
        @JvmStatic
        fun isSameContent(first: ContentItem, other: ContentItem): Boolean {
            val firstHelper = first.viewHelper
            val otherHelper = other.viewHelper
            // Each !! throws NullPointerException when its helper is null, so this call either
            // throws or returns true.
            firstHelper!!
            otherHelper!!
            return true
        }

        @JvmStatic
        fun createTypeface(name: String?, weight: FontWeight, style: Int): Typeface {
            // Only a request with style 0, weight Normal and no name gets the shared DEFAULT. An
            // empty name counts as no name here.
            if (style == 0 && weight == FontWeight.Normal && (name == null || name.isEmpty())) {
                return Typeface.DEFAULT
            }
            // A name resolves the family in normal style first. The weighted overload then applies
            // weight.weight (for example 700 for Bold) and sets italic only when style is 1, so
            // style 2 stays upright.
            val base = if (name != null) Typeface.create(name, Typeface.NORMAL) else Typeface.DEFAULT
            return Typeface.create(base, weight.weight, style == 1)
        }

        @JvmStatic
        fun createTypefaceForStyle(name: String?, weight: FontWeight, style: Int): Typeface {
            // The shortcut is the same as in createTypeface.
            if (style == 0 && weight == FontWeight.Normal && (name == null || name.isEmpty())) {
                return Typeface.DEFAULT
            }
            // Otherwise the helper's result for weight and style becomes the Android style. Unlike
            // in createTypeface, an empty name here falls back to defaultFromStyle instead of
            // being passed to Typeface.create.
            val androidStyle = com.bumptech.glide.d_2.P(weight, style)
            return if (name != null && name.isNotEmpty()) {
                Typeface.create(name, androidStyle)
            } else {
                Typeface.defaultFromStyle(androidStyle)
            }
        }

        @JvmStatic
        fun setLoadMoreView(holder: BaseViewHolder, loadMoreStatus: LoadMoreStatus) {
            // Each listed status shows exactly one of the four footer views and hides the other
            // three; any other status leaves the visibilities unchanged.
            when (loadMoreStatus) {
                LoadMoreStatus.Complete -> {
                    holder.getView<View>(R.id.load_more_loading_view).visibility = View.GONE
                    holder.getView<View>(R.id.load_more_load_complete_view).visibility = View.VISIBLE
                    holder.getView<View>(R.id.load_more_load_fail_view).visibility = View.GONE
                    holder.getView<View>(R.id.load_more_load_end_view).visibility = View.GONE
                }
                LoadMoreStatus.Loading -> {
                    holder.getView<View>(R.id.load_more_loading_view).visibility = View.VISIBLE
                    holder.getView<View>(R.id.load_more_load_complete_view).visibility = View.GONE
                    holder.getView<View>(R.id.load_more_load_fail_view).visibility = View.GONE
                    holder.getView<View>(R.id.load_more_load_end_view).visibility = View.GONE
                }
                LoadMoreStatus.Fail -> {
                    holder.getView<View>(R.id.load_more_loading_view).visibility = View.GONE
                    holder.getView<View>(R.id.load_more_load_complete_view).visibility = View.GONE
                    holder.getView<View>(R.id.load_more_load_fail_view).visibility = View.VISIBLE
                    holder.getView<View>(R.id.load_more_load_end_view).visibility = View.GONE
                }
                LoadMoreStatus.End -> {
                    holder.getView<View>(R.id.load_more_loading_view).visibility = View.GONE
                    holder.getView<View>(R.id.load_more_load_complete_view).visibility = View.GONE
                    holder.getView<View>(R.id.load_more_load_fail_view).visibility = View.GONE
                    holder.getView<View>(R.id.load_more_load_end_view).visibility = View.VISIBLE
                }
                else -> {}
            }
        }

        /**
         * Fixed length of the shared buffer, so every caller gets a 91-element array.
         */
        private const val SIZE: Int = 91

        /**
         * Stays null until the first getCachedArray call, then keeps that array for the rest of
         * the process.
         */
        private var cachedArray: FloatArray? = null

        // Lazily creates the shared buffer and keeps it for later calls
        @JvmStatic
        fun getCachedArray(): FloatArray {
            val cached = cachedArray
            if (cached != null) {
                return cached
            }
            val array = FloatArray(SIZE)
            cachedArray = array
            return array
        }
    }

    private fun ignore(value: Any?) {}

    /**
     * Returns a new empty list on each call, typed as Any, so callers must cast it before use.
     */
    fun createList(): Any = ArrayList<Any?>()

}
