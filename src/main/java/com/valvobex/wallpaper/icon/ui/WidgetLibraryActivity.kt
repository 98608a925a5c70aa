package com.valvobex.wallpaper.icon.ui

import android.appwidget.AppWidgetManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.fragment.WidgetLibraryFragment
import com.valvobex.wallpaper.misc.util.TabLayoutStyler
import com.valvobex.wallpaper.widget.model.WidgetSize
import databinding.WidgetLibraryBinding
import pager.MainPagerAdapter

/**
 * Opened by tapping a placed home-screen widget (extras appWidgetId, widgetSize ordinal,
 * source). One WidgetLibraryFragment page per widget size lists the saved widgets of that size;
 * the page of the tapped widget's size is shown first.
 */
class WidgetLibraryActivity : BaseActivity<WidgetLibraryBinding>() {

    override fun inflateBinding(): WidgetLibraryBinding = WidgetLibraryBinding.inflate(layoutInflater)

    override fun initView() {
        binding.backButton.setOnClickListener { finish() }
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        val source = intent.getStringExtra("source") ?: "widget"
        val sizes = WidgetSize.values()
        // An unknown ordinal opens the first page.
        val selected = intent.getIntExtra("widgetSize", 0).takeIf { it in sizes.indices } ?: 0
        val pages = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        for (size in sizes) {
            pages.add(WidgetLibraryFragment().apply {
                arguments = Bundle().apply {
                    putInt("widget_size", size.ordinal)
                    putString("source", source)
                    // Only the tapped widget's own size page re-configures that widget.
                    putInt("appWidgetId", if (size.ordinal == selected) appWidgetId else 0)
                }
            })
            titles.add(getString(sizeTitle(size)))
        }
        binding.viewPager.adapter = MainPagerAdapter(supportFragmentManager, pages, titles)
        binding.viewPager.offscreenPageLimit = pages.size
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(ThemePageChangeListener(this, 1))
        binding.viewPager.currentItem = selected
        TabLayoutStyler.styleTabs(binding.tabLayout)
    }

    private fun sizeTitle(size: WidgetSize): Int = when (size) {
        WidgetSize.SMALL -> R.string.widget_size_small
        WidgetSize.MEDIUM -> R.string.widget_size_medium
        else -> R.string.widget_size_large
    }
}
