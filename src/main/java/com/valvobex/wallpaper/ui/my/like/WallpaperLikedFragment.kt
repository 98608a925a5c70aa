package com.valvobex.wallpaper.ui.my.like

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BindingFragment
import com.valvobex.wallpaper.icon.fragment.GridSpanSizeLookup
import com.valvobex.wallpaper.ui.my.FeedAdapter
import com.valvobex.wallpaper.ui.my.MyWallpaperViewModel
import databinding.FragmentMyListBinding
import lifecycle.LifecycleDestroyer

/**
 * The liked page of my wallpapers: the wallpapers the user liked, with one native ad on
 * top for non-subscribers. A tap opens the wallpaper's details through the activity; on an empty
 * page the start button goes to the main screen.
 */
class WallpaperLikedFragment : BindingFragment<FragmentMyListBinding>() {

    /** The activity's view model, which opens details and handles the start button. */
    val myViewModel by activityViewModels<MyWallpaperViewModel>()

    val viewModel: LikeViewModel by viewModels(
        factoryProducer = { WallpaperLikedLazy(this, 1).invoke() as ViewModelProvider.Factory }
    )

    /** The preview native ad is placed at most once per page view. */
    var firstShowNative = true

    var source = "unknown"

    lateinit var adapter: FeedAdapter

    val listAdapter: FeedAdapter
        get() = adapter

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyListBinding =
        FragmentMyListBinding.inflate(inflater, container, false)

    override fun initView() {
        source = arguments?.getString("source") ?: "unknown"
        val destroyer = LifecycleDestroyer()
        viewLifecycleOwner.lifecycle.addObserver(destroyer)
        adapter = FeedAdapter(2, destroyer)
        val openWallpaper = ActivityClickListener(this, 1)
        adapter.itemClickListener = { openWallpaper(this) }
        binding.recyclerList.layoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = GridSpanSizeLookup(this@WallpaperLikedFragment, 2)
        }
        binding.recyclerList.adapter = adapter
        binding.emptyLayout.retryCallback = { WallpaperLikedLazy(this, 0).invoke() }
    }

    override fun initData() {
        viewModel.loadLikedWallpapers()
    }

    override fun initObserves() {
        val owner = viewLifecycleOwner
        val showLoading = ActivityClickListener(this, 2)
        val showEmpty = ActivityClickListener(this, 3)
        val showList = ActivityClickListener(this, 4)
        val requestAd = ActivityClickListener(this, 5)
        val refillAd = ActivityClickListener(this, 7)
        viewModel.loading.observe(owner, Observer { showLoading(it) })
        viewModel.noMoreData.observe(owner, Observer { it.getContentIfNotHandled()?.let { showEmpty(Unit) } })
        viewModel.wallpapers.observe(owner, Observer { showList(it) })
        viewModel.placeholderInserted.observe(owner, Observer { it.getContentIfNotHandled()?.let { requestAd(Unit) } })
        viewModel.nativeAdInserted.observe(owner, Observer { it.getContentIfNotHandled()?.let { refillAd(Unit) } })
    }
}
