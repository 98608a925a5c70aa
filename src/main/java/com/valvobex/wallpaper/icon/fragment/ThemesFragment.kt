package com.valvobex.wallpaper.icon.fragment

import ads.AdRegistry
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ThemesListBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.icon.adapter.ThemeAdapter
import com.valvobex.wallpaper.icon.viewmodel.ThemesViewModel
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import lifecycle.LifecycleDestroyer
import maxad.LoadedAd
import wallpaper.util.WallpaperUtils

/**
 * The theme-suit tab of the themes page (B2, section item type 11): a two-column grid of
 * ThemeWallpaper cards from ThemesViewModel, paged on scroll, with native ads put into the
 * placeholders once scrolling stops. A tap opens the preview sheet or the theme detail
 * (ThemeItemClickHandler).
 */
class ThemesFragment : Fragment() {

    val viewModel: ThemesViewModel by viewModels { WallpaperUtils.createFragmentViewModelFactory(this) }

    /** The same view model, under the name the scroll listener reads. */
    val themesViewModel: ThemesViewModel
        get() = viewModel

    private var binding: ThemesListBinding? = null
    private var adapter: ThemeAdapter? = null
    private val disposables = LifecycleDestroyer(3)

    /** The section key this tab was built for. */
    var categoryPage: String = ""
    var tabPos: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        categoryPage = arguments?.getString("category_page") ?: ""
        tabPos = arguments?.getInt("tab_pos") ?: 0
        val themesBinding = ThemesListBinding(inflater.inflate(R.layout.fragment_themes, container, false))
        themesBinding.lifecycleOwner = viewLifecycleOwner
        themesBinding.viewModel = viewModel
        binding = themesBinding
        return themesBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val themesBinding = binding!!
        val themeAdapter = ThemeAdapter(viewModel, disposables)
        adapter = themeAdapter
        val rv = themesBinding.iconList
        rv.adapter = themeAdapter
        val layoutManager = rv.layoutManager as? GridLayoutManager
            ?: GridLayoutManager(requireContext(), 2).also { rv.layoutManager = it }
        // Theme cards take one of the two columns; loading rows and ads take the whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = themeAdapter.currentList.getOrNull(position)
                return if (item is ThemeWallpaper) 1 else layoutManager.spanCount
            }
        }
        rv.addOnScrollListener(ThemeScrollListener(this, layoutManager))
        // The error title posts "empty": load the feed again.
        viewModel.empty.observe(viewLifecycleOwner, UnhandledEventObserver<Unit> {
            ThemeItemClickHandler(this, 1).invoke(it)
        })
        // A tapped theme card opens its preview sheet or detail screen.
        viewModel.themeClickEvent.observe(viewLifecycleOwner, UnhandledEventObserver<com.valvobex.wallpaper.data.model.Wallpaper> {
            ThemeItemClickHandler(this, 0).invoke(it)
        })
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logEvent("list_page", "show", Bundle().apply {
            putString("page_name", "theme")
            putString("tab", "theme_page_$categoryPage")
        })
        val rv = binding?.iconList ?: return
        if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE && !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            onScrollIdle(rv)
        }
    }

    /** Replaces ad placeholders near the visible range with a ready native ad, if one is loaded. */
    fun onScrollIdle(rv: RecyclerView) {
        val layoutManager = rv.layoutManager as? GridLayoutManager ?: return
        val items = adapter?.currentList ?: return
        val first = layoutManager.findFirstVisibleItemPosition() - 10
        val end = layoutManager.findLastVisibleItemPosition() + 10
        for (i in first..end) {
            if (i < 0 || i >= items.size || items[i] !is NativeItemPlaceholder) {
                continue
            }
            val adLoader = AdRegistry.slots.firstOrNull { it.oid == "theme_feed_native" }?.takeNextAd()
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
        binding = null
        adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.destroy()
        super.onDestroy()
    }

    companion object
}
