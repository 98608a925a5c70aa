package com.valvobex.wallpaper.ui.feed

import ads.AdRegistry
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FeedBinding
import base.BaseFragment
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import lifecycle.LifecycleDestroyer
import maxad.LoadedAd

/**
 * One home tab: the wallpaper feed of a section. Its arguments come from TabFragmentFactory
 * (tab_pos, category_page, layout, title); layout 60 is the mixed home feed. The grid pages on
 * scroll (FeedScrollListener), fills ad placeholders once scrolling stops and opens a tapped
 * wallpaper's preview or detail (FeedLambdaAction).
 */
class WallpapersFragment : BaseFragment() {

    /** The section key the feed is requested with. */
    var page: String = ""

    /** The tab position of this page. */
    var pageIndex: Int = 0

    /** The section layout; 60 is the mixed home feed. */
    var pageType: Int = 0

    /** The analytics source of the screens opened from this feed. */
    var source: String = "home"

    /** The wallpaper whose preview sheet is open; its detail opens on "to_wallpaper_detail". */
    var selectedWallpaper: Wallpaper? = null

    private var binding: FeedBinding? = null
    private var feedAdapter: FeedAdapter? = null
    private val disposables = LifecycleDestroyer(3)
    private var navController: NavController? = null
    private var navListener: FeedNavListener? = null

    val viewModel: WallpapersViewModel by viewModels {
        FeedDependencyProvider(this, 0).invoke() as ViewModelProvider.Factory
    }

    /** The detail screen; a "refresh_data" result refreshes liked and history state. */
    val detailLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), FeedResultListener(this, 0)
    )

    /** The full-screen preview, with the same result handling as the detail screen. */
    val previewLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), FeedResultListener(this, 1)
    )

    fun viewModel(): WallpapersViewModel = viewModel

    /** The list adapter; valid between onViewCreated and onDestroyView. */
    val listAdapter: FeedAdapter
        get() = checkNotNull(feedAdapter) { "feed adapter read outside the view lifecycle" }

    fun feedAdapter(): FeedAdapter = listAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        page = args?.getString("category_page") ?: ""
        pageIndex = args?.getInt("tab_pos") ?: 0
        pageType = args?.getInt("layout") ?: 0
        source = "home_${args?.getString("title")}"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val feedBinding = FeedBinding.inflate(inflater, container, false)
        feedBinding.lifecycleOwner = viewLifecycleOwner
        feedBinding.feedViewModel = viewModel
        // Sibling feeds share item views when the parent's view tag holds a pool.
        val pool = parentFragment?.view?.tag
        if (pool is RecyclerView.RecycledViewPool) {
            feedBinding.recyclerList.setRecycledViewPool(pool)
        }
        binding = feedBinding
        return feedBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val feedBinding = binding!!
        val adapter = FeedAdapter(viewModel, disposables, viewLifecycleOwner.lifecycle)
        feedAdapter = adapter
        val rv = feedBinding.recyclerList
        rv.adapter = adapter
        val layoutManager = rv.layoutManager as? GridLayoutManager
            ?: GridLayoutManager(requireContext(), 6).also { rv.layoutManager = it }
        layoutManager.spanSizeLookup = FeedSpanSizeLookup(this, layoutManager, 1)
        rv.addOnScrollListener(FeedScrollListener(layoutManager, this, 1))

        viewModel.showUnlockEvent.observe(viewLifecycleOwner, UnhandledEventObserver<Wallpaper> {
            FeedLambdaAction(this, 0).invoke(it)
        })
        viewModel.openPreviewEvent.observe(viewLifecycleOwner, UnhandledEventObserver<Wallpaper> {
            FeedLambdaAction(this, 2).invoke(it)
        })
        // The error title asks for the first page again.
        viewModel.error.observe(viewLifecycleOwner, UnhandledEventObserver<Unit> {
            viewModel.errorVisible.value = false
            FeedLambdaAction(this, 3).invoke(it)
        })
        viewModel.emptyStateLive.observe(viewLifecycleOwner, UnhandledEventObserver<Boolean> {
            viewModel.errorVisible.value = it
        })
        // Promotion cards: a home tab by index, an installed app to launch, or the store
        // page of an app that is not installed.
        viewModel.wallpaperState.observe(viewLifecycleOwner, UnhandledEventObserver<Int> {
            FeedLambdaAction(this, 6).invoke(it)
        })
        viewModel.sectionState.observe(viewLifecycleOwner, UnhandledEventObserver<String> {
            FeedLambdaAction(this, 5).invoke(it)
        })
        viewModel.refreshState.observe(viewLifecycleOwner, UnhandledEventObserver<Pair<String, String>> {
            FeedLambdaAction(this, 4).invoke(it)
        })
        // The theme row of the mixed feed: observe its nested adapter once it is bound.
        adapter.themeData.observe(viewLifecycleOwner, FunctionObserverWrapper(FeedLambdaAction(this, 8)))
        childFragmentManager.setFragmentResultListener("request_detail_code", viewLifecycleOwner, FeedResultListener(this, 1))
        runCatching {
            val controller = NavHostFragment.findNavController(this)
            val listener = FeedNavListener(this)
            controller.addOnDestinationChangedListener(listener)
            navController = controller
            navListener = listener
        }
    }

    override fun onResume() {
        super.onResume()
        val params = Bundle().apply {
            putString("page_name", "wallpaper")
            putString("tab", source)
        }
        AnalyticsLogger.logEvent("list_page", "show", params)
        val rv = binding?.recyclerList ?: return
        if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE && !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            insertNativeAds(rv)
        }
        // A remove-ads subscriber gets every ad row stripped, loaded ad or placeholder.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            val items = viewModel.feedItemsData.value
            if (items != null && items.any { it is NativeItem || it is NativeItemPlaceholder || it is MaxNativeItem }) {
                viewModel.feedItemsData.value =
                    items.filter { it !is NativeItem && it !is NativeItemPlaceholder && it !is MaxNativeItem }
            }
        }
        // Liked and history marks may have changed on another screen.
        viewModel.refreshWallpaperState()
    }

    /** Replaces ad placeholders near the visible range with a ready native ad, if one is loaded. */
    fun insertNativeAds(rv: RecyclerView) {
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        val adapter = feedAdapter ?: return
        // Ten rows beyond each end of the visible range, so placeholders about to scroll in are
        // filled early.
        val first = layoutManager.findFirstVisibleItemPosition() - 10
        val end = layoutManager.findLastVisibleItemPosition() + 10
        for (i in first..end) {
            if (i < 0 || i >= adapter.itemCount || adapter.getItem(i) !is NativeItemPlaceholder) {
                continue
            }
            val adSlot = AdRegistry.slots.firstOrNull { it.oid == "wallpaper_feed_native" }
            val adLoader = adSlot?.takeNextAd()
            // Without a fresh loaded ad the placeholder stays and is checked again later.
            val nativeAd = if (adLoader != null && adLoader.isFresh()) adLoader.ad else null
            if (nativeAd is NativeAd) {
                viewModel.updateItem(i, NativeItem(nativeAd))
            } else if (nativeAd is LoadedAd) {
                viewModel.updateItem(i, MaxNativeItem(nativeAd))
            }
        }
    }

    override fun onDestroyView() {
        navListener?.let { navController?.removeOnDestinationChangedListener(it) }
        navListener = null
        navController = null
        binding = null
        feedAdapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.destroy()
        super.onDestroy()
    }
}
