/*
 * Shows one theme's detail screen as a three-page pager of wallpaper, icons and widget, with a
 * numbered tab strip, a progress bar and native ad slots. onCreate reads the theme from the
 * intent, reuses fragments restored by tag or creates them with the same theme and tab arguments,
 * and then wires the pager and tabs. updateTabViews repaints the tabs and the bar after every page
 * change, and after unlock events arrive on eventFlow or unlockFlow. When
 * WidgetUpdateHelper.actionFlow emits, the activity collects icon and widget preview lists, pushes
 * them into ThemeSuccessActivity's flows and opens that screen. Ads are requested at view setup,
 * after a result comes back and on resume, and two slots are released in onDestroy.
 */
package com.valvobex.wallpaper.icon.ui

import ads.AdRegistry
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.fragment.ChangeIconFragment
import com.valvobex.wallpaper.icon.fragment.WallpaperFragment
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.viewmodel.ListViewModel
import com.valvobex.wallpaper.icon.viewmodel.ThemeUnlockViewModel
import com.valvobex.wallpaper.icon.viewmodel.WallpaperSetViewModel
import com.valvobex.wallpaper.icon.viewmodel.WidgetChoiceViewModel
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.widget.dialog.WidgetDialogPresenter
import com.valvobex.wallpaper.widget.fragment.ThemeDetailWidgetFragment
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.manager.WidgetUpdateHelper
import com.valvobex.wallpaper.widget.model.WidgetCategory
import app.databinding.ThemeDetailBinding
import views.visible
import helper.AdViewUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.LoggerUtils
import pager.MainPagerAdapter
import app.utils.SPUtils
import app.ui.listener.AdLoadCallback

/**
 * The fragment fields are set in onCreate and nulled in onDestroy. The order of fragments
 * (wallpaper, icons, widget) is the page numbering that eventFlow, onActivityResult and
 * reportSubDetailPage all assume.
 */
class TpThemeDetailActivity : InjectableActivity<ThemeDetailBinding>() {
    private var changeIconFragment: ChangeIconFragment? = null
    private var wallpaperFragment: WallpaperFragment? = null
    private var widgetFragment: ThemeDetailWidgetFragment? = null
    private val fragments = ArrayList<Fragment>()
    private val iconViewModel: ListViewModel by viewModels()
    private val wallpaperViewModel: ThemeUnlockViewModel by viewModels()
    private val widgetViewModel: WallpaperSetViewModel by viewModels()
    private val themeViewModel: WidgetChoiceViewModel by viewModels()
    private var theme: Theme? = null
    /**
     * Kept so that a new tab change can cancel a bar animation that is still running.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Set from the launch extra through a string template, so a missing extra becomes the text
     * "null" and not an empty string.
     */
    private var tabType: String = ""
    /**
     * lateinit: reading it before inject has run throws UninitializedPropertyAccessException.
     */
    private lateinit var widgetDetailDialog: WidgetDialogPresenter
    override fun inject() {
        widgetDetailDialog = com.valvobex.wallpaper.AppComponentImpl.from(this).secondProvider.get()
    }
    companion object {
        @JvmField
        internal val eventFlow = MutableSharedFlow<Int>()

        /** Any emission (an icon unlocked) redraws the tabs' lock state, see TabRefreshCollector. */
        @JvmField
        val unlockFlow = MutableSharedFlow<Boolean>()

        /** Opens the detail of a TP theme; typeTab names the list tab it was opened from. */
        @JvmStatic
        fun launch(context: Context, theme: Theme, typeTab: String?) {
            val intent = Intent(context, TpThemeDetailActivity::class.java)
                .putExtra("theme_wallpaper", theme)
                .putExtra("type_tab", typeTab)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
    override fun inflateBinding(): ThemeDetailBinding {
        return ThemeDetailBinding.inflate(layoutInflater)
    }

    override fun initObserves() {
        // This collector lives in lifecycleScope, so it keeps running while the activity is
        // stopped, unlike the actionFlow collector below.
        lifecycleScope.launch {
            eventFlow.collect { position ->
                when (position) {
                    0 -> {
                        val fragment = wallpaperFragment
                        fragment?.fetchHasUnlocked()
                    }
                    1 -> {
                        // The adapter's list can be null here and is passed on unchanged.
                        // notifyDataSetChanged then redraws the rows with whatever unlock state
                        // was fetched.
                        val items = changeIconFragment?.adapter?.iconList
                        iconViewModel.fetchHasUnlocked(items)
                        changeIconFragment?.adapter?.notifyDataSetChanged()
                    }
                }
                // Repaints with the page currently shown, so the selected tab keeps its colours
                // and the bar keeps its position.
                updateTabViews(binding.tabLayout, binding.viewPager.getCurrentItem())
            }
        }
        lifecycleScope.launch {
            unlockFlow.collect(TabRefreshCollector(this@TpThemeDetailActivity))
        }
        // flowWithLifecycle collects only while the activity is at least STARTED, so emissions
        // sent while it is stopped are not seen here. Each emission is a pair: first is the widget
        // size and second is the widget.
        WidgetUpdateHelper.actionFlow
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach {
                // Both preview lists are emitted to ThemeSuccessActivity before it is opened. 8 is
                // the number of icons to gather.
                loadIconList(8)
                loadWidgetPreview()
                // The success screen opens only when the theme has a title. The preview lists are
                // emitted either way.
                theme?.title?.let { title ->
                    val intent = Intent(this@TpThemeDetailActivity, ThemeSuccessActivity::class.java)
                    intent.putExtra("source", "widget")
                    intent.putExtra("widget", it.second)
                    intent.putExtra("size", it.first)
                    intent.putExtra("tab", tabType)
                    intent.putExtra("title", title)
                    // Whatever comes back is handled in onActivityResult, which switches on the
                    // result code and never checks the request code.
                    startActivityForResult(intent, 1122)
                }
                widgetDetailDialog.dismissAd()
            }
            .launchIn(lifecycleScope)
    }
    override fun initView() {
        binding.backButton.setOnClickListener { onBackPressed() }

        // Each placement is requested only if it has no loaded ad, so an ad that is already
        // waiting is not fetched again.
        if (!NativeAdPlacement.SetupSuccessfullyNative.isAdLoaded()) {
            NativeAdPlacement.SetupSuccessfullyNative.showAd(this)
        }
        if (!NativeAdPlacement.WallpaperSetNative.isAdLoaded()) {
            NativeAdPlacement.WallpaperSetNative.showAd(this)
        }
        if (!NativeAdPlacement.ThemeUnlockNative.isAdLoaded()) {
            NativeAdPlacement.ThemeUnlockNative.showAd(this)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Custom result codes pick the page: for example 1003 switches to page 2, the widget tab.
        when (resultCode) {
            1002 -> binding.viewPager.setCurrentItem(1)
            1003 -> binding.viewPager.setCurrentItem(2)
        }
        // The wallpaper fragment gets the result only on RESULT_OK and only when page 0 is
        // showing.
        if (binding.viewPager.currentItem == 0 && resultCode == Activity.RESULT_OK) {
            wallpaperFragment?.onActivityResult(requestCode, resultCode, data)
        }
        // A placement is requested again only when its view model holds no ad and the placement
        // has none loaded.
        if (wallpaperViewModel.loadedAd == null && !NativeAdPlacement.ThemeUnlockNative.isAdLoaded()) {
            NativeAdPlacement.ThemeUnlockNative.showAd(this)
        }

        if (widgetViewModel.loadedAd == null && !NativeAdPlacement.WallpaperSetNative.isAdLoaded()) {
            NativeAdPlacement.WallpaperSetNative.showAd(this)
        }
    }


    override fun onBackPressed() {
        LoggerUtils.logEvent("theme_detail_back")
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager may already hold the fragments under their class
        // names. Any that are not found stay null and are created below.
        if (intent.extras != null) {
            changeIconFragment =
                supportFragmentManager.findFragmentByTag(ChangeIconFragment::class.java.name) as ChangeIconFragment?
            wallpaperFragment =
                supportFragmentManager.findFragmentByTag(WallpaperFragment::class.java.name) as WallpaperFragment?
            widgetFragment =
                supportFragmentManager.findFragmentByTag(ThemeDetailWidgetFragment::class.java.name) as ThemeDetailWidgetFragment?
        }
        intent?.apply {
            theme = getParcelableExtra<Theme>("theme_wallpaper")
            // With no theme the activity finishes and the fragment setup is skipped. The rest of
            // onCreate still runs, with an empty fragments list.
            if (theme == null) {
                finish()
                return@apply
            }
            tabType = "${getStringExtra("type_tab")}"
            theme?.let {
                // All three fragments get the same two arguments: the theme and the tab name.
                if (changeIconFragment == null) {
                    changeIconFragment =
                        ChangeIconFragment().apply {
                            arguments =
                                Bundle().apply {
                                    putParcelable("theme_wallpaper", it)
                                    putString("type_tab", tabType)
                                }
                        }
                }
                if (wallpaperFragment == null) {
                    wallpaperFragment =
                        WallpaperFragment().apply {
                            arguments =
                                Bundle().apply {
                                    putParcelable("theme_wallpaper", it)
                                    putString("type_tab", tabType)
                                }
                        }
                }
                if (widgetFragment == null) {
                    widgetFragment =
                        ThemeDetailWidgetFragment().apply {
                            arguments =
                                Bundle().apply {
                                    putParcelable("theme_wallpaper", it)
                                    putString("type_tab", tabType)
                                }
                        }
                }
                // The order of these adds gives page positions 0, 1 and 2, which must match the
                // order of tabTitles below.
                wallpaperFragment?.let { fragments.add(it) }
                changeIconFragment?.let { fragments.add(it) }
                widgetFragment?.let { fragments.add(it) }
            }
        }
        // Reported only on first creation, so a configuration change does not log the page view
        // twice.
        if (savedInstanceState == null) {
            val bundle = Bundle().apply {
                putString("name", theme?.title)
                putString("tab", tabType)
            }
            ReportEvents.logLayoutItemWithExtra("theme_detailpage", "show", bundle)
            LoggerUtils.logEvent("theme_preview_get")
        }
        val tabTitles = ArrayList<String>()
        tabTitles.add(getString(R.string.title_tab_wallpaper))
        tabTitles.add(getString(R.string.title_tab_change_icons))
        tabTitles.add(getString(R.string.title_tab_widget))
        binding.viewPager.adapter = MainPagerAdapter(supportFragmentManager, fragments, tabTitles)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // A limit above the three pages keeps every fragment alive, so their adapters stay
        // reachable from loadIconList and the eventFlow collector.
        binding.viewPager.offscreenPageLimit = 4
        val tabLayout = binding.tabLayout
        val tabCount = tabLayout.tabCount
        // The custom view has to be set before updateTabViews, which skips any tab that has none.
        for (index in 0 until tabCount) {
            val tab = tabLayout.getTabAt(index)
            tab?.setCustomView(R.layout.tab_indicator)
        }
        updateTabViews(tabLayout, 0)
        // Page 0 is reported here because onPageSelected does not fire for the initial page.
        if (savedInstanceState == null) {
            reportSubDetailPage(0)
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            // Every page change is reported and repaints the tabs and the progress bar.
            override fun onPageSelected(position: Int) {
                reportSubDetailPage(position)
                updateTabViews(binding.tabLayout, position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }
        })
    }

    override fun onDestroy() {
        // The ad references held by the view models are dropped, and two shared slots are released
        // by their ids.
        wallpaperViewModel.loadedAd = null
        widgetViewModel.loadedAd = null
        themeViewModel.loadedAd = null
        AdRegistry.slots.find { it.oid == "ThemeUnlockNative" }?.release()
        AdRegistry.slots.find { it.oid == "WallpaperSetNative" }?.release()
        // Removes the pager's fragments. commitAllowingStateLoss avoids the exception a normal
        // commit throws after state is saved. Other exceptions are swallowed, and the finally
        // block clears the references in every case.
        try {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            fragments.forEach { fragment ->
                transaction.remove(fragment)
            }
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
        } finally {
            changeIconFragment = null
            wallpaperFragment = null
            widgetFragment = null
            fragments.clear()
            binding.viewPager.adapter = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Subscribers to ad removal get the bottom container hidden, and no ad is loaded.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adContainer.visibility = View.GONE
        } else {
            binding.adContainer.visible()
            val adPlacement = NativeAdPlacement.ThemeBottomNative
            val container: ViewGroup = binding.adContainer
            if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                adContainers.add(container)
                // Detail pages always rebind the ad into their own container
                val isDetailPage = tagName == "WallpaperDetailTestActivity" ||
                    tagName == "ThemeDetailActivity" ||
                    tagName == "ThemeSuccessActivity" ||
                    tagName == "TpThemeDetailActivity" ||
                    tagName == "WallpaperDetailNewActivity"
                // A load happens only when the container is empty, or on a detail page. In the
                // detail-page case the container list is cleared and then refilled with this
                // container alone.
                if (container.childCount <= 0 || isDetailPage) {
                    if (isDetailPage) {
                        AdViewUtils.clearAdViews(adContainers)
                        adContainers.add(container)
                    }
                    // An ad that is already loaded is shown at once. Otherwise the callback is
                    // registered before the load is requested, so a fast load is not missed
                    // (AdLoadCallback type 4 shows it in this container, or hides the container).
                    if (adPlacement.isAdLoaded()) {
                        adPlacement.showNativeAd(container, lifecycle)
                        return
                    }
                    // AdLoadCallback type 4 is registered with this container, so a fast load is
                    // not missed.
                    adPlacement.load(this, AdLoadCallback(4, this, binding.adContainer))
                }
            }
        }
    }
    /**
     * Builds up to countLimit icon URLs for the success screen, with locked icons first. It walks
     * the list in order and keeps locked icons until the limit is reached, then fills any gap with
     * randomly chosen unlocked icons. With a limit of 8, 5 locked and 10 unlocked icons give the 5
     * locked plus 3 random unlocked. With an ad-removal subscription every icon counts as
     * unlocked, so all 8 are random.
     */
    fun loadIconList(countLimit: Int) {
        val fragmentList = changeIconFragment?.adapter?.iconList
        // The fragment adapter's list is preferred. If that list is non-empty and the view model
        // has none, it is also stored in the view model for later calls.
        val localList = if (fragmentList.isNullOrEmpty()) {
            iconViewModel.items
        } else {
            if (iconViewModel.items == null) {
                iconViewModel.items = fragmentList
            }
            fragmentList
        }
        val resultIcon = ArrayList<String>()
        val unlockIcon = ArrayList<String>()
        // A null list acts as empty, and entries that are not IconData are skipped.
        for (item in localList.orEmpty().filterIsInstance<IconData>()) {
            if (SubscriptionStateHelper.isRemoveAdsSubscribed() || SPUtils.getBoolean("icon_unlock" + item.img, false)) {
                item.img?.let { img -> unlockIcon.add(img) }
            } else {
                item.img?.let { img -> resultIcon.add(img) }
                if (resultIcon.size >= countLimit) {
                    // Only locked icons can end the scan early. Unlocked icons are gathered until
                    // that point.
                    break
                }
            }
        }
        if (resultIcon.size < countLimit) {
            val neededNum = countLimit - resultIcon.size
            val resultList = unlockIcon
                .shuffled()
                .take(neededNum)
            resultIcon.addAll(resultList)
        }
        // Still empty means the list had no icon with an image. In that case up to countLimit
        // random theme icons from the fragment are used, or none if the fragment or its icons are
        // null.
        if (resultIcon.isEmpty()) {
            val helperList = changeIconFragment?.themeIcons
                ?.shuffled()
                ?.take(countLimit)
                ?.map { it.url.toString() }
                ?.toList() ?: ArrayList()
            resultIcon.addAll(helperList)
        }
        lifecycleScope.launch {
            ThemeSuccessActivity.sourceFlow.emit(resultIcon)
        }
    }
    /**
     * Gathers at most two widget previews: an equipment panel uses imgM and goes to the front, a
     * weather widget uses imgS and goes to the back. For example, [weather a, panel b, weather c]
     * gives [b, a], because c is reached when the list already holds two. Null previews are
     * skipped and do not count.
     */
    fun loadWidgetPreview() {
        val resultWidget = ArrayList<String>()
        theme?.themeWidgets?.forEach {
            // return@forEach only skips this element, so the loop still visits the remaining
            // widgets without adding any.
            if (resultWidget.size >= 2) return@forEach
            val widgetCategory = it.widgetCategory
            if (widgetCategory == WidgetCategory.EQUIPMENT_PANEL
                || widgetCategory == WidgetCategory.WEATHER) {
                val preview = if(widgetCategory == WidgetCategory.EQUIPMENT_PANEL) it.imgM else it.imgS
                preview?.let { p ->
                    if(widgetCategory == WidgetCategory.EQUIPMENT_PANEL) {
                        resultWidget.add(0,p)
                    } else {
                        resultWidget.add(p)
                    }
                }
            }
        }
        lifecycleScope.launch {
            ThemeSuccessActivity.resultFlow.emit(resultWidget)
        }
    }
    /**
     * Maps a page position to its report name. Any position other than 1 or 2 is reported as
     * wallpaper.
     */
    fun reportSubDetailPage(position: Int) {
        val page = when (position) {
            1 -> "icon"
            2 -> "widget"
            else -> "wallpaper"
        }
        val bundle = Bundle().apply {
            putString("name", theme?.title)
            putString("tab", tabType)
            putString("sub_type", page)
        }
        ReportEvents.logLayoutItemWithExtra("theme_sub_detailpage", "show", bundle)
    }
    /**
     * Repaints every tab that has a custom view. Unlocked tabs show the lock image in place of
     * their number, and the last tab hides its triangle. The background, text colour and triangle
     * follow the tab's selected state. The bar then animates to (position + 1) × (max / tabCount):
     * with max 100 and 3 tabs, position 1 gives 2 × 33 = 66, and the last page gives 99.
     */
    fun updateTabViews(tabLayout: TabLayout, position: Int) {
        val tabCount = tabLayout.tabCount
        for (index in 0 until tabCount) {
            val tab = tabLayout.getTabAt(index)
            tab ?: continue
            val customView = tab.customView
            if (customView == null) continue
            val tabText = customView.findViewById<TextView>(android.R.id.text1)
            val tabNumber = customView.findViewById<TextView>(R.id.tab_number)
            val tabBg = customView.findViewById<FrameLayout>(R.id.frame_tab_bg)
            val tabTriangle = customView.findViewById<ImageView>(R.id.image_tab_triangle)
            val tabLock = customView.findViewById<ImageView>(R.id.image_tab_lock)
            val isUnlocked = isTabUnlocked(index)
            tabNumber?.text = "${index + 1}"
            if (index == tabCount - 1) {
                tabTriangle?.visibility = View.GONE
            } else {
                tabTriangle?.visibility = View.VISIBLE
            }
            tabLock?.visibility = if (isUnlocked) View.VISIBLE else View.GONE
            tabNumber?.visibility = if (isUnlocked) View.GONE else View.VISIBLE
            if (tab.isSelected) {
                if (tabBg != null) {
                    tabBg.setBackgroundResource(if(isUnlocked)
                        R.drawable.bg_tab_unlock else R.drawable.bg_tab_selected)
                }
                if (tabText != null) {
                    tabText.setTextColor(ContextCompat.getColor(tabLayout.context, R.color.tab_selected))
                }
                if (tabTriangle != null) {
                    tabTriangle.setImageResource(R.drawable.ic_triangle_selected)
                }
            } else {
                if (tabBg != null) {
                    tabBg.setBackgroundResource(if(isUnlocked)
                        R.drawable.bg_tab_unlock else R.drawable.bg_tab_unselected)
                }
                if (tabText != null) {
                    tabText.setTextColor(ContextCompat.getColor(tabLayout.context, R.color.tab_unselected))
                }
                if (tabTriangle != null) {
                    tabTriangle.setImageResource(R.drawable.ic_triangle_unselected)
                }
            }
        }
        // Stops before the bar maths, which divides by tabCount.
        if (tabCount == 0) return
        // The running animation and its listeners are stopped first, so two animations never write
        // the progress at once.
        progressAnimator?.cancel()
        progressAnimator?.removeAllUpdateListeners()

        val start = binding.progressBar.progress
        val end = ((position + 1) * (binding.progressBar.max / tabCount))
        // Nothing is animated when the bar is already at the target value.
        if (end == start) return
        progressAnimator = ValueAnimator.ofInt(start, end).apply {
            addUpdateListener {
                binding.progressBar.progress = it.animatedValue as Int
            }
        }.also { it.start() }
    }
    /**
     * Decides whether a tab shows the lock image. It is false for subscribers and for themes whose
     * isVip is false. Otherwise tab 0 reads the theme's wallpaper flag, tab 1 is true if any theme
     * icon has its flag set, and tab 2 is true if WidgetManager reports any of the theme's widgets
     * as unlocked.
     */
    private fun isTabUnlocked(index: Int): Boolean {
        // A null theme makes theme?.isVip null, not false, so it falls through to the per-tab
        // checks, which then find no flags and return false.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed() || theme?.isVip == false) {
            return false
        }
        if (index == 0) {
            return SPUtils.getBoolean(
                "theme_unlock" + theme?.wallpaper,
                false,
            )
        } else if (index == 1) {
            theme?.themeIcons?.forEach {
                if (SPUtils.getBoolean("icon_unlock" + it.url, false)) {
                    return true
                }
            }
        } else if (index == 2) {
            theme?.themeWidgets?.forEach {
                if (WidgetManager.isUnlocked(it)) {
                    return true
                }
            }
        }
        return false
    }
}
