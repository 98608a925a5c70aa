/*
 * Shows a feed of themes in a RecyclerView, with items from TpThemesViewModel drawn by a
 * ThemeFeedAdapter. onCreateView reads the fragment arguments into the layout value, category
 * page, analytics tag and tab position. onViewCreated then builds the adapter, a two-span grid
 * with a span lookup and a scroll listener, and the observers for navigation, toasts, errors,
 * theme taps and retry. Each resume logs a page view and, when scrolling is idle, fills ad
 * placeholders near the visible rows. If a remove-ads subscription shows up during a refresh,
 * every ad item is stripped from the list. The binding lives only between onCreateView and
 * onDestroyView, while the disposables last until onDestroy.
 */
package com.valvobex.wallpaper.ui.feed

import ads.AdRegistry
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.ui.feed.FunctionObserverWrapper
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.ThemeFeedBinding
import lifecycle.LifecycleDestroyer
import maxad.LoadedAd

class TpThemesFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated, so insertNativeAds and anything else reading it must run after
     * that.
     */
    var listAdapter: ThemeFeedAdapter by autoCleared()
    /**
     * Nullable so the view can be released in onDestroyView; the !! reads in onResume and
     * onViewCreated assume a view exists.
     */
    private var binding: ThemeFeedBinding? = null
    var theme: Theme? = null
    var layoutId = 0x42
    var categoryPage = ""
    var pageTag = ""
    /**
     * Handed to the adapter and destroyed only in onDestroy, so it outlives each single view.
     */
    private val disposables = LifecycleDestroyer(3)

    val viewModel: TpThemesViewModel by viewModels(
        factoryProducer = { ThemesFragmentFunction0(this, 0).invoke() as ViewModelProvider.Factory }
    )
    var tabPos = 0

    // Replaces ad placeholders near the visible range with a ready native ad, if one is loaded.
    fun insertNativeAds(rv: RecyclerView) {
        val layoutManager = rv.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // The scan reaches ten positions past each edge; with rows 12 to 17 visible it checks
            // 2 to 27. The bounds test below drops negative positions and those at or past
            // itemCount.
            val first = layoutManager.findFirstVisibleItemPosition() - 10
            val end = layoutManager.findLastVisibleItemPosition() + 10

            for (i in first..end) {
                if (i >= 0 && i < listAdapter.itemCount && listAdapter.getFeedItem(i) is NativeItemPlaceholder) {
                    // The slot is looked up again, and takeNextAd called once, for every
                    // placeholder in the window.
                    val adSlot = AdRegistry.slots.firstOrNull { it.oid == "wallpaper_feed_native" }
                    val adLoader = adSlot?.takeNextAd()
                    // A missing or stale ad gives null, so the placeholder stays as it is.
                    val nativeAd = if (adLoader != null && adLoader.isFresh()) adLoader.ad else null
                    // Each ad type maps to its own feed item kind; any other ad object is ignored.
                    if (nativeAd is NativeAd) {
                        viewModel.replaceItem(i, NativeItem(nativeAd))
                    } else if (nativeAd is LoadedAd) {
                        viewModel.replaceItem(i, MaxNativeItem(nativeAd))
                    }
                }

            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bundle.getInt gives 0 for a missing key, so the fallback applies only when there are no
        // arguments at all. A missing title makes pageTag "theme_page_null".
        layoutId = arguments?.getInt("layout") ?: 0x3E
        categoryPage = arguments?.getString("category_page") ?: ""
        pageTag = "theme_page_${arguments?.getString("title")}"
        // Likewise, a missing "tab_pos" key in existing arguments gives 0, not 1.
        tabPos = arguments?.getInt("tab_pos") ?: 1
        binding = ThemeFeedBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@TpThemesFragment.viewModel
        }
        val view = parentFragment?.view
        val pool = view?.tag
        // A RecycledViewPool stored as the parent's view tag is shared, so sibling pages reuse
        // item views; any other tag is ignored.
        if (pool is RecyclerView.RecycledViewPool) {
            binding!!.recyclerList.setRecycledViewPool(pool)
        }
        return binding!!.root
    }

    override fun onDestroy() {
        disposables.destroy()
        super.onDestroy()
    }


    override fun onDestroyView() {
        // Drops the view hierarchy once the view is gone, while the fragment itself may live on.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val params = Bundle().apply {
            putString("page_name", "theme")
            putString("tab", pageTag)
        }
        AnalyticsLogger.logEvent("list_page", "show", params)
        val rv = binding!!.recyclerList
        // Ads are swapped in only while the list is not moving.
        if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            insertNativeAds(rv)
        }

        if (SubscriptionStateHelper.refreshInProgress && SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            (viewModel.feedItemsData.value as List<FeedItem>?)?.let { items ->
                try {
                    // Keeps every non-ad item in its order and posts a new ArrayList, so observers
                    // receive a fresh list.
                    val newItems = items.filter {
                        it !is NativeItem && it !is NativeItemPlaceholder && it !is MaxNativeItem
                    }
                    viewModel.feedItemsData.setValue(ArrayList(newItems))
                } catch (e: Exception) {

                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // pageTag is already set, since onCreateView runs before onViewCreated.
        listAdapter = ThemeFeedAdapter(viewModel, disposables, pageTag, lifecycle)

        binding!!.recyclerList.let { rv ->
            rv.adapter = listAdapter
            rv.setHasFixedSize(true)
            val layoutManager = binding!!.recyclerList.layoutManager
            // The span count and span lookup apply only when the binding's layout manager is a
            // grid.
            if (layoutManager is GridLayoutManager) {
                layoutManager.spanCount = 2
                layoutManager.spanSizeLookup = FeedSpanSizeLookup(this, layoutManager, 0)
            }
            val layoutManager2 = binding!!.recyclerList.layoutManager as GridLayoutManager
            binding!!.recyclerList.addOnScrollListener(
                FeedScrollListener(layoutManager2, this, 0)
            )
        }

        // These observers are tied to viewLifecycleOwner, so they stop with the view and are added
        // again for each new view.
        viewModel.navigationLive.observe(
            viewLifecycleOwner,
            UnhandledEventObserver(TpThemesObserverCallback(this, 0))
        )
        viewModel.toastsLive.observe(
            viewLifecycleOwner,
            FunctionObserverWrapper(TpThemesObserverCallback(this, 1))
        )
        viewModel.errorsLive.observe(
            viewLifecycleOwner,
            UnhandledEventObserver(TpThemesObserverCallback(this, 2))
        )
        // This listener uses the fragment itself as its lifecycle owner, unlike the observers
        // above.
        childFragmentManager.setFragmentResultListener("request_detail_code", this, DetailResultListener(this, 1))
        // A tapped theme: the preview sheet when theme preview is on for a non-subscriber,
        // otherwise the theme detail.
        viewModel.themeClickEvent.observe(viewLifecycleOwner, UnhandledEventObserver<Theme> {
            // Both conditions are read at tap time, so a change in config or subscription applies
            // from the next tap.
            val preview = RemoteConfigHelper.remoteConfig.getBoolean("theme_preview") &&
                !SubscriptionStateHelper.isRemoveAdsSubscribed()
            ThemesFragmentFunction1(this, if (preview) 1 else 0).invoke(it)
        })
        // The retry title of the empty page loads the first page again.
        viewModel.retryEvent.observe(viewLifecycleOwner, UnhandledEventObserver<Unit> {
            ThemesFragmentFunction1(this, 2).invoke(it)
        })
    }

    companion object
}
