package com.valvobex.wallpaper.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BindingFragment
import app.base.ViewClickListener
import app.databinding.MainActivityBinding
import app.databinding.MainActivityBinding2
import app.util.TransientStore
import com.google.android.material.tabs.TabLayout
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.apimodel.ApiSection
import com.valvobex.wallpaper.data.model.args.MyWallpaperArgs
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.my.MyWallpaperActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import kotlinx.coroutines.launch

/**
 * The home tab: one wallpaper feed page per section from MainViewModel.loadCategory, under a
 * scrollable tab row. The view model's events are handled by [MainFragmentCallback], one handler
 * per type (7 builds the tabs, 8 opens a pushed wallpaper, 9 schedules local notifications ...).
 */
class MainFragment : BindingFragment<MainActivityBinding>() {

    private val viewModelLazy = activityViewModels<MainViewModel> {
        MainFragmentLazy(this, 0).invoke() as ViewModelProvider.Factory
    }

    /** The sections the tabs were built from, null until they are loaded. */
    var sections: List<ApiSection>? = null

    /** True when the last tab request (handler 5) asked for the page already shown. */
    var reselected: Boolean = false

    /** The coins balance shown in the toolbar's coins entry, present while the menu is shown. */
    var titleView: TextView? = null

    /** The coins icon of the toolbar entry, shown while the coins entry guide is on. */
    var guideView: View? = null

    private var receiver: BroadcastReceiver? = null

    fun viewModel(): MainViewModel = viewModelLazy.value

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainActivityBinding {
        val binding = MainActivityBinding2(inflater.inflate(R.layout.fragment_main, container, false))
        binding.mainViewModel = viewModel()
        binding.lifecycleOwner = viewLifecycleOwner
        return binding
    }

    override fun initView() {
        setHasOptionsMenu(true)
        binding.icon.setOnClickListener(MainFragmentClickListener(this, 0))
        binding.pageContainer.setOnClickListener(MainFragmentClickListener(this, 1))
    }

    override fun initData() {
        val viewModel = viewModel()
        // Sections: a null list is handled too (it shows the retry icon), so the holder is read
        // directly instead of through UnhandledEventObserver, which drops null content.
        viewModel.redeemEvent.observe(viewLifecycleOwner) { holder ->
            if (holder != null && !holder.hasBeenHandled) {
                holder.hasBeenHandled = true
                MainFragmentCallback(this, 7).invoke(holder.content)
            }
        }
        viewModel.errorEvent.observe(viewLifecycleOwner) { holder ->
            holder?.getContentIfNotHandled()?.let { MainFragmentCallback(this, 8).invoke(it) }
        }
        viewModel.repository.observeLocalNotificationTasks().observe(viewLifecycleOwner) {
            if (it != null) {
                MainFragmentCallback(this, 9).invoke(it)
            }
        }
        viewModel.checkInEvent.observe(viewLifecycleOwner) { holder ->
            holder?.getContentIfNotHandled()?.let { MainFragmentCallback(this, 10).invoke(it) }
        }
        viewModel.coinAcquisitionTasks.observe(viewLifecycleOwner) {
            MainFragmentCallback(this, 11).invoke(it)
        }
        viewModel.coinsBalance.observe(viewLifecycleOwner) {
            MainFragmentCallback(this, 0).invoke(it?.toString())
        }
        viewModel.coinsEntryGuide.observe(viewLifecycleOwner) {
            MainFragmentCallback(this, 4).invoke(it)
        }
        viewModel.coinsLoaded.observe(viewLifecycleOwner) {
            // The first load of the home page preloads the ads used across the app.
            if (it == true) {
                MainFragmentCallback(this, 6).invoke(null)
            }
        }
        // "to_page" asks for a tab by index or by section layout (drawer entries, feed cards).
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "to_page", viewLifecycleOwner, MainResultListener(this, 1)
        )
        val modified = FragmentResultListener(this)
        childFragmentManager.setFragmentResultListener("download_request_code", viewLifecycleOwner) { key, bundle ->
            modified.invoke(key, bundle)
        }
        // Requests from other screens: show the main interstitial, open My Wallpapers on a page.
        val delegateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                MainFragmentCallback(this@MainFragment, 12).invoke(intent)
            }
        }
        val filter = IntentFilter("action_main_delegate_event")
        filter.addAction("action_main_delegate_start_my_wallpaper")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(delegateReceiver, filter)
        receiver = delegateReceiver
    }

    override fun afterViewCreated() {
        loadCategory()
    }

    /** Shows the progress bar and (re)loads the sections; the result arrives as handler 7. */
    fun loadCategory() {
        binding.progressBar.visibility = View.VISIBLE
        binding.icon.visibility = View.GONE
        binding.rootLayout.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel().loadCategory()
        }
    }

    override fun onResume() {
        super.onResume()
        // Bottom banner and the main native ad; subscribers to ad removal get neither.
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            MainFragmentCallback(this, 2).invoke(null)
            MainFragmentCallback(this, 3).invoke(null)
        } else {
            binding.adLayout?.removeAllViews()
        }
    }

    /** Opens My Wallpapers on the named page ("Saved", "Diy" ...). */
    fun selectPage(page: String) {
        val activity = requireActivity()
        TransientStore.put(MyWallpaperArgs("home", page), "my_wallpaper_args")
        com.bumptech.glide.AppHelpers.startActivitySafely(activity, Intent(activity, MyWallpaperActivity::class.java))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Cleared first so that a rebuilt menu holds no duplicate items.
        menu.clear()
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            inflater.inflate(R.menu.menu_theme_list_page, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.menu_coins) ?: return
        val actionView = item.actionView ?: return
        titleView = actionView.findViewById(R.id.coins)
        guideView = actionView.findViewById(R.id.coins_icon)
        titleView?.text = viewModel().coinsBalance.value?.toString() ?: "0"
        // A custom action view takes the click itself, so it is routed to the item handler.
        actionView.setOnClickListener(ViewClickListener(12, this, item))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_coins) {
            // Opens the coins center.
            MainFragmentCallback(this, 1).invoke(null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        receiver?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        receiver = null
        titleView = null
        guideView = null
        super.onDestroyView()
    }

    companion object {
        /** A selected (or reselected) tab is reported with its section key. */
        @JvmStatic
        fun onTabChanged(fragment: MainFragment, tab: TabLayout.Tab) {
            val section = fragment.sections?.getOrNull(tab.position) ?: return
            ReportEvents.logLayoutItem("top_tab", section.key)
        }
    }
}
