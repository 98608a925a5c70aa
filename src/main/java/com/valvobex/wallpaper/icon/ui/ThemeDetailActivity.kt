package com.valvobex.wallpaper.icon.ui

import ads.AdRegistry
import android.view.View
import androidx.activity.viewModels
import app.base.BaseActivity
import app.databinding.ThemeDetailPagerBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.icon.viewmodel.ThemeDetailViewModel
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

/**
 * Detail of a theme (extra "theme_wallpaper"): one tab for each part the theme has, in the order
 * lockscreen, homescreen, icons, chat wallpaper, and the theme detail native ad at the bottom.
 * Without a theme the page closes at once.
 */
class ThemeDetailActivity : BaseActivity<ThemeDetailPagerBinding>() {

    /** The tabs a theme can have; OTHER stands for a position with no tab. */
    enum class TabType {
        Lockscreen,
        Homescreen,
        Icon,
        ChatWallpaper,
        OTHER,
    }

    var wallpaper: ThemeWallpaper? = null

    /** Read as viewModel.value by the ad callbacks (NativeAdEventHandler kind 1). */
    val viewModel: Lazy<ThemeDetailViewModel> = viewModels()

    private var pagerAdapter: ThemeDetailPagerAdapter? = null

    override fun inflateBinding(): ThemeDetailPagerBinding = ThemeDetailPagerBinding.inflate(layoutInflater)

    override fun initView() {
        binding.backButton.setOnClickListener { finish() }
        wallpaper = intent?.getParcelableExtra("theme_wallpaper")
        val theme = wallpaper
        if (theme == null) {
            finish()
            return
        }
        binding.titleText.text = theme.title
        val adapter = ThemeDetailPagerAdapter(this)
        if (theme.lockscreen != null) adapter.tabTypes.add(TabType.Lockscreen)
        if (theme.homescreen != null) adapter.tabTypes.add(TabType.Homescreen)
        if (theme.iconContent != null) adapter.tabTypes.add(TabType.Icon)
        if (theme.chat != null) adapter.tabTypes.add(TabType.ChatWallpaper)
        pagerAdapter = adapter
        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 1
        // The listener is added before the mediator selects the first tab, so that tab is
        // reported and styled too.
        binding.tabLayout.addOnTabSelectedListener(ThemeDetailTabListener(this))
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(tabTitle(adapter.tabTypes[position]))
        }.attach()
    }

    override fun initData() {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adContainer.visibility = View.GONE
        } else {
            // Loads the theme detail native ad; its events reach viewModel.loadAd.
            ThemeDetailAdCallback(this).invoke(true)
        }
    }

    override fun initObserves() {
        viewModel.value.visible.observe(this) { visible ->
            // A failed load, or a subscription bought meanwhile, hides the container.
            if (visible == true && !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                binding.adContainer.visibility = View.VISIBLE
                NativeAdPlacement.ThemeDetailNative.showNativeAd(binding.adContainer, lifecycle)
            } else {
                binding.adContainer.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adContainer.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        viewModel.value.loadedAd = null
        AdRegistry.slots.firstOrNull { it.oid == NativeAdPlacement.ThemeDetailNative.oid }?.release()
        super.onDestroy()
    }

    private fun tabTitle(type: TabType): Int = when (type) {
        TabType.Lockscreen -> R.string.title_tab_lockscreen
        TabType.Homescreen -> R.string.title_tab_homescreen
        TabType.Icon -> R.string.title_tab_change_icons
        TabType.ChatWallpaper -> R.string.title_tab_chat
        TabType.OTHER -> R.string.title_tab_wallpaper
    }
}
