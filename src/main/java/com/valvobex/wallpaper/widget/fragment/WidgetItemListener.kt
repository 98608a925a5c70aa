/*
 * Handles item taps, child-view taps and a fragment result for a ThemeDetailWidgetFragment. A tap
 * opens the widget's detail when the user has the remove-ads subscription, the widget is unlocked
 * or the widget is not VIP. Otherwise the tap marks the row as selected and starts an ad through
 * AdPlacement, with an AdRewardCallback as listener. A selectedPosition of -1 means no ad flow is
 * pending; any other value makes further taps return early.
 */
package com.valvobex.wallpaper.widget.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentResultListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

class WidgetItemListener(val fragment: ThemeDetailWidgetFragment) : FragmentResultListener, OnItemChildClickListener, OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items that are not WidgetInfo are ignored.
        val widgetInfo = adapter.data[position]
        if (widgetInfo is WidgetInfo) {
            if (SubscriptionStateHelper.isRemoveAdsSubscribed() ||
                WidgetManager.isUnlocked(widgetInfo) ||
                !widgetInfo.isVip()
            ) {
                fragment.showWidgetDetail(widgetInfo)
                return
            }

            // Another row is already waiting on an ad, so this tap is dropped.
            if (fragment.widgetAdapter.selectedPosition != -1) {
                return
            }

            // Only the tapped row is redrawn, so it can show its selected state.
            fragment.widgetAdapter.selectedPosition = position
            fragment.widgetAdapter.notifyItemChanged(position)
            fragment.reportAdClick()
            val viewModel = fragment.dialogViewModel

            val activity = fragment.activity ?: return
            val widgetName = widgetInfo.widgetName
            AdPlacement.prepare()
            // The listener is set before show or load so that it receives the ad's events; the
            // last argument is 1 here and 0 for child clicks.
            AdPlacement.setListener(AdRewardCallback(activity, fragment, widgetInfo, position, 1))

            // A ready ad is shown at once; otherwise only a load is started here.
            if (AdPlacement.isReady()) {
                AdPlacement.show(activity, true)
            } else {
                AdPlacement.load(activity)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val widgetInfo = adapter.data[position]
        if (widgetInfo is WidgetInfo) {
            // Unlike item clicks, child clicks need isAdUnlockEnabled and do not check isVip, so a
            // locked non-VIP widget also goes to an ad, while an unlocked widget or a subscribed
            // user gets no action.
            if (fragment.widgetAdapter.selectedPosition == -1 && fragment.isAdUnlockEnabled) {
                val shouldUnlockByAd = !WidgetManager.isUnlocked(widgetInfo) &&
                        !SubscriptionStateHelper.isRemoveAdsSubscribed()
                if (shouldUnlockByAd) {
                    fragment.widgetAdapter.selectedPosition = position
                    fragment.widgetAdapter.notifyItemChanged(position)
                    fragment.reportAdClick()
                    val viewModel = fragment.dialogViewModel

                    val activity = fragment.activity
                    val widgetName = widgetInfo.widgetName
                    if (activity != null) {
                        AdPlacement.prepare()
                        AdPlacement.setListener(AdRewardCallback(activity, fragment, widgetInfo, position, 0))

                        if (AdPlacement.isReady()) {
                            AdPlacement.show(activity, true)
                            // Returning here keeps a shown ad from also triggering a load.
                            return
                        }
                        AdPlacement.load(activity)
                    }
                }
            }
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // getBoolean gives false when the key is missing, so only an explicit true refreshes the
        // banner and the list.
        val isDownloaded = result.getBoolean("download_result")
        if (isDownloaded) {
            fragment.updateBannerVisibility()
            // Every row is redrawn because the result does not say which widget changed.
            fragment.widgetAdapter.notifyDataSetChanged()
        }
    }
}
