/*
 * Fills the unlock dialog's ad area from the WpUnlockPopNative placement. Subscribers get the
 * container hidden, and a container that already has children is left alone. Otherwise, a loaded
 * ad leads to showApplyState; if no ad is loaded yet, an UnlockCallback is attached and a load is
 * started with the host activity.
 */
package com.valvobex.wallpaper.ui.detail

import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import views.setGone

fun UnlockDialog.loadUnlockAd() {
    // 检查是否已经订阅
    if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
        // 如果已订阅，隐藏容器
        binding.adLayout.setGone()
    } else {
        val localViewGroup = binding.adLayout
        if (localViewGroup.childCount > 0) {
            // 如果广告容器已经有广告视图，不重复加载广告
            return
        }
        // The callback is set before load is called; requireActivity throws IllegalStateException
        // if the dialog is not attached.
        NativeAdPlacement.WpUnlockPopNative.let { ad ->
            if (ad.isLoaded()) {
                // 如果广告已经加载，直接填充到容器
                showApplyState()
            } else {
                // 设置加载回调，在广告加载完成或失败时处理
                ad.setLoadCallback(
                    UnlockCallback(this, 0)
                )

                // 同时触发广告加载
                ad.load(requireActivity())
            }
        }
    }
}
