package com.valvobex.wallpaper.ui.my.saved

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
 * The saved (history) page of my wallpapers: the wallpapers set before, newest first,
 * with one native ad on top for non-subscribers. A tap opens the wallpaper's details through the
 * activity; on an empty page the start button goes to the main screen.
 */
class WallpaperSavedFragment : BindingFragment<FragmentMyListBinding>() {

    /** The activity's view model, which opens details and handles the start button. */
    @JvmField
    val myViewModel: Lazy<MyWallpaperViewModel> = activityViewModels()

    val viewModel: WallpaperSavedViewModel by viewModels(
        factoryProducer = { WallpaperSavedLazy(this, 1).invoke() as ViewModelProvider.Factory }
    )

    /** The feed native ad is shown at most once per page view. */
    var pendingAdShow = true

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
        adapter = FeedAdapter(0, destroyer)
        val openWallpaper = WallpaperSavedCallback(this, 1)
        adapter.itemClickListener = { openWallpaper(this) }
        binding.recyclerList.layoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = GridSpanSizeLookup(this@WallpaperSavedFragment, 3)
        }
        binding.recyclerList.adapter = adapter
        binding.emptyLayout.retryCallback = { WallpaperSavedLazy(this, 0).invoke() }
    }

    override fun initData() {
        viewModel.loadSavedWallpapers()
    }

    override fun initObserves() {
        val owner = viewLifecycleOwner
        val showLoading = WallpaperSavedCallback(this, 2)
        val showEmpty = WallpaperSavedCallback(this, 3)
        val showList = WallpaperSavedCallback(this, 4)
        val requestAd = WallpaperSavedCallback(this, 5)
        val refillAd = WallpaperSavedCallback(this, 6)
        viewModel.loading.observe(owner, Observer { showLoading(it) })
        viewModel.empty.observe(owner, Observer { it.getContentIfNotHandled()?.let { showEmpty(Unit) } })
        viewModel.wallpapers.observe(owner, Observer { showList(it) })
        viewModel.placeholder.observe(owner, Observer { it.getContentIfNotHandled()?.let { requestAd(Unit) } })
        viewModel.nativeAdReady.observe(owner, Observer { it.getContentIfNotHandled()?.let { refillAd(Unit) } })
        // The page's open-details events are handled by the activity.
        viewModel.mutableFirstResult.observe(owner, Observer { myViewModel.value.mutableFirstResult.value = it })
        viewModel.mutableSecondResult.observe(owner, Observer { myViewModel.value.mutableSecondResult.value = it })
    }
}
