package com.valvobex.wallpaper.icon.ui

import ads.AdRegistry
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import app.base.BaseActivity
import app.databinding.ThemeApplySuccessBinding
import app.ui.listener.AdLoadCallback
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import logging.LoggerUtils

/**
 * Shown after a theme's wallpaper or chat wallpaper was applied. Done reports "w_theme_done" and
 * closes the page, back only closes it; the bottom card holds the success native ad.
 */
class ThemeApplySuccessAct : BaseActivity<ThemeApplySuccessBinding>() {

    companion object {
        /** Opens the page; a non-activity context starts it in a new task. */
        @JvmStatic
        fun startThemeApplySuccessAct(context: Context) {
            val intent = Intent(context, ThemeApplySuccessAct::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(): ThemeApplySuccessBinding = ThemeApplySuccessBinding.inflate(layoutInflater)

    override fun initView() {
        binding.ivBack.setOnClickListener(ApplySuccessClickListener(this, 0))
        binding.tvDone.setOnClickListener(ApplySuccessClickListener(this, 1))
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
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adContainer.visibility = View.GONE
            return
        }
        val placement = NativeAdPlacement.SuccessNative
        if (placement.isAdLoaded()) {
            placement.showNativeAd(binding.adContainer, lifecycle)
        } else {
            // AdLoadCallback type 2 shows the ad in the card once loaded, or hides the card when
            // the load fails.
            placement.load(this, AdLoadCallback(2, this, binding.adContainer))
        }
    }

    override fun onDestroy() {
        AdRegistry.slots.firstOrNull { it.oid == NativeAdPlacement.SuccessNative.oid }?.release()
        super.onDestroy()
    }
}
