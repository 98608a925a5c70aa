package com.valvobex.wallpaper.ui.my.diy

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BindingFragment
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.icon.fragment.GridSpanSizeLookup
import com.valvobex.wallpaper.ui.my.MyWallpaperViewModel
import databinding.FragmentMyListBinding

/**
 * The DIY page of my wallpapers: the DIY wallpapers made on this device, with one native
 * ad on top for non-subscribers. A tap opens the DIY preview through the activity; on an empty
 * page the button starts making one.
 */
class MyDiyListFragment : BindingFragment<FragmentMyListBinding>() {

    /** The activity's view model, which opens DIY wallpapers and starts making one. */
    @JvmField
    val myViewModel: Lazy<MyWallpaperViewModel> = activityViewModels()

    val viewModel: MyDiyViewModel by viewModels()

    /** The native ad is placed at most once per page view. */
    var adPending = true

    var source = "unknown"

    lateinit var listAdapter: MyDiyListAdapter

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyListBinding =
        FragmentMyListBinding.inflate(inflater, container, false)

    override fun initView() {
        source = arguments?.getString("source") ?: "unknown"
        val placeAd = MyDiyListActions(this, 0)
        listAdapter = MyDiyListAdapter(
            onItemClick = { myViewModel.value.mutableFifthResult.value = ValueHolder(it) },
            onAdContainer = { placeAd(it) },
        )
        binding.recyclerList.layoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = GridSpanSizeLookup(this@MyDiyListFragment, 1)
        }
        binding.recyclerList.adapter = listAdapter
        binding.emptyLayout.retryCallback = { myViewModel.value.mutableFourthResult.value = ValueHolder(-1) }
    }

    override fun initData() {
        viewModel.loadDiyWallpapers()
    }

    override fun onResume() {
        super.onResume()
        // A DIY wallpaper made or deleted meanwhile shows when the page comes back.
        if (!viewModel.firstLoad) viewModel.loadDiyWallpapers()
    }

    override fun initObserves() {
        val owner = viewLifecycleOwner
        val showLoading = MyDiyListActions(this, 1)
        val showEmpty = MyDiyListActions(this, 2)
        val showList = MyDiyListActions(this, 3)
        val requestAd = MyDiyListActions(this, 4)
        val refillAd = MyDiyListActions(this, 6)
        viewModel.loading.observe(owner, Observer { showLoading(it) })
        viewModel.emptyEvent.observe(owner, Observer { it.getContentIfNotHandled()?.let { showEmpty(Unit) } })
        viewModel.diyWallpapers.observe(owner, Observer { showList(it) })
        viewModel.placeholderEvent.observe(owner, Observer { it.getContentIfNotHandled()?.let { requestAd(Unit) } })
        viewModel.nativeAdReadyEvent.observe(owner, Observer { it.getContentIfNotHandled()?.let { refillAd(Unit) } })
    }
}
