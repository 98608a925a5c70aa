/*
 * Acts as a single function object whose behaviour depends on type, so one class serves as several
 * callbacks for MyDiyListFragment. The callbacks show or request the MyNative ad, toggle the
 * loading bar, show the empty state, hand a new list to the adapter and hide the empty layout's
 * action. Each type casts value to its own expected class, so a caller passing the wrong kind gets
 * a ClassCastException. Any type outside 0 to 5 only calls showAd.
 */
package com.valvobex.wallpaper.ui.my.diy

import app.ui.listener.AdLoadCallback
import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import views.gone
import views.visible

// Callbacks of the DIY list fragment, selected by [type]
class MyDiyListActions(
    val fragment: MyDiyListFragment,
    val type: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val adLayout = value as ViewGroup
                // adPending is a one-shot guard; it is cleared first, so later calls do nothing
                // until the fragment sets it again.
                if (fragment.adPending) {
                    fragment.adPending = false
                    val placement = NativeAdPlacement.MyNative
                    if (placement.isReady()) {
                        placement.showNativeAd(
                            adLayout,
                            fragment.viewLifecycleOwner.lifecycle
                        )
                        placement.showAd(fragment.requireActivity())
                    } else {
                        // If the ad is not ready, the layout goes to the load callback so the ad
                        // can be placed once it loads.
                        placement.setLoadCallback(
                            AdLoadCallback(
                                8,
                                fragment,
                                adLayout
                            )
                        )
                        placement.showAd(fragment.requireActivity())
                    }
                }
            }
            1 -> {
                // Value must be a Boolean here.
                val show = value as Boolean
                fragment.binding!!.loadingBar.visibility =
                    if (show) View.VISIBLE else View.GONE
            }
            2 -> {
                // binding!! throws if the fragment's view is gone.
                fragment.binding!!.apply {
                    loadingBar.gone()
                    recyclerList.gone()
                    emptyLayout.visible()
                }
                // The empty state is reported as zero items.
                ReportEvents.reportDiyShow(0, fragment.source)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val value1 = value as Pair<List<FeedItem>, Boolean>
                val (feedItems, firstLoad) = value1
                fragment.listAdapter.submitList(feedItems)
                if (firstLoad) {
                    // The count includes any ad item at the head, so five resources with an ad
                    // report 6.
                    ReportEvents.reportDiyShow(feedItems.size, fragment.source)
                }
            }
            4 -> {
                val placement = NativeAdPlacement.MyNative
                // Like the unready branch of type 0, but with no layout to fill.
                placement.setLoadCallback(AdLoadCallback(8, fragment, null))
                placement.showAd(fragment.requireActivity())
            }
            5 -> {
                fragment.binding!!.emptyLayout.binding.actionView.visibility = View.GONE
            }
            else -> {
                NativeAdPlacement.MyNative
                    .showAd(fragment.requireActivity())
            }
        }
    }
}
