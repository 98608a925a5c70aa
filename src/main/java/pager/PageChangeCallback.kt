package pager

import androidx.viewpager2.widget.ViewPager2
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.ui.introduce.IntroduceActivity

/**
 * Page-change callback chosen by [kind].
 * 3: the feature introduction: moves the dot indicator, hides the controls on an ad page, and
 * inserts the full-screen native page once the user has reached the second page.
 */
class PageChangeCallback(private val owner: Any, private val kind: Int) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        when (kind) {
            3 -> {
                val activity = owner as IntroduceActivity
                val items = activity.pagerAdapter.data
                val item = items.getOrNull(position)
                val isAdPage = item is NativeItem || item is MaxNativeItem
                activity.setControlsVisible(!isAdPage)
                if (!isAdPage) {
                    // The dot index counts intro pages only, so an earlier ad page is skipped.
                    val introIndex = items.take(position).count { it !is NativeItem && it !is MaxNativeItem }
                    activity.binding.indicator.setCurrentPage(introIndex)
                }
                if (position >= 1) {
                    activity.showFullNativeAd()
                }
            }
        }
    }
}
