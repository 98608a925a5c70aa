package com.valvobex.wallpaper.icon.ui

import ads.AdRegistry
import android.view.View
import app.base.BaseActivity
import app.databinding.IconSuccessBinding
import app.ui.listener.AdLoadCallback
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import logging.LoggerUtils

/**
 * Shown after the chosen icons were added to the launcher. Done reports "w_theme_done" and
 * closes the page, back only closes it; the bottom card holds the success native ad.
 */
class IconSuccessActivity : BaseActivity<IconSuccessBinding>() {

    override fun inflateBinding(): IconSuccessBinding = IconSuccessBinding.inflate(layoutInflater)

    override fun initView() {
        binding.tvDone.setOnClickListener(IconSuccessClickListener(this, 0))
        binding.ivBack.setOnClickListener(IconSuccessClickListener(this, 1))
        try {
            binding.lottieSuccess.setAnimation("add_success.json")
            binding.lottieSuccess.playAnimation()
        } catch (e: Exception) {
            // A missing or broken animation leaves the static page.
        }
        LoggerUtils.logEvent("result_enter_show")
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the card hides as soon as the user subscribes.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adContainer.visibility = View.GONE
            return
        }
        val placement = NativeAdPlacement.SuccessNative
        if (placement.isAdLoaded()) {
            placement.showNativeAd(binding.adContainer, lifecycle)
        } else {
            // AdLoadCallback type 1 shows the ad in the card once loaded, or hides the card when
            // the load fails.
            placement.load(this, AdLoadCallback(1, this, binding.adContainer))
        }
    }

    override fun onDestroy() {
        AdRegistry.slots.firstOrNull { it.oid == NativeAdPlacement.SuccessNative.oid }?.release()
        super.onDestroy()
    }
}
