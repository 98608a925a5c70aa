/*
 * Shows one theme's icons in a list so the user can pick and change app icons, and offers an
 * unlock bar for locked themes. initView reads the Theme from the arguments and builds a fresh
 * ThemeIconAdapter wired to ChangeIconViewModel. initData collects the view model's icon list and
 * starts the first load. initObserves routes button clicks and the adapter and view model flows to
 * small listener and collector classes. The fragment, its adapter and the view model share the
 * icon list, the vip flag and the unlock state.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BindingFragment
import app.util3.AppUtils.setDebouncedClickListener
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.adapter.ThemeIconAdapter
import com.valvobex.wallpaper.icon.model.Icon
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity
import com.valvobex.wallpaper.icon.viewmodel.AppListViewModel
import com.valvobex.wallpaper.icon.viewmodel.ChangeIconViewModel
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import androidx.fragment.app.DialogFragment
import databinding.ChangeIconBinding
import kotlinx.coroutines.launch
import views.setGone

/**
 * Layout inflation comes from inflateBinding, and binding is read from initView onward.
 */
class ChangeIconFragment : BindingFragment<ChangeIconBinding>() {

    var loader: DialogFragment? = null
    /**
     * Copied from theme.isVip, then passed to adapter.showUnlock and to every loadData call.
     */
    var vip: Boolean = false
    val iconViewModelDelegate = viewModels<ChangeIconViewModel>()
    val iconViewModel: ChangeIconViewModel get() = iconViewModelDelegate.value
    val downloadViewModelDelegate = viewModels<AppListViewModel>()
    /**
     * initView replaces this with a new instance, so code reading adapter gets whichever instance
     * is current when it runs.
     */
    var adapter = ThemeIconAdapter()

    /** The same adapter, under the name the collectors use. */
    val iconAdapter: ThemeIconAdapter
        get() = adapter

    /** The app-list view model (app picker of the edit button). */
    val downloadViewModel: AppListViewModel
        get() = downloadViewModelDelegate.value

    /** Storage access asked for by the rationale; once granted, the pending installs go on. */
    val allowReadStorageLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) context?.let { iconViewModel.installShortCut(it) }
    }
    /**
     * A copy of the theme's icon list, or null when the theme has none; the same list is handed to
     * loadData on the first load and on each refresh.
     */
    var themeIcons: ArrayList<Icon>? = null
    var cachedName: String? = null
    /**
     * One-shot flag, so the subscription redraw in onResume runs at most once per fragment
     * instance.
     */
    var needRefresh = true

    /**
     * Exactly one of the unlock bar and the select-all label is shown at a time.
     */
    fun setUnlockVisible(visible: Boolean) {
        if (visible) {
            binding.includeToolbar.llUnlock.visibility = View.VISIBLE
            binding.tvSelectAll.visibility = View.GONE
        } else {
            binding.tvSelectAll.visibility = View.VISIBLE
            binding.includeToolbar.llUnlock.visibility = View.GONE
        }
    }

    /**
     * Two separate coroutines are used because collect suspends for as long as the flow runs, so a
     * load placed after it in the same coroutine would never start.
     */
    override fun initData() {
        lifecycleScope.launch {
            iconViewModel.iconListFlow.collect(IconListCollector(this@ChangeIconFragment))
        }
        lifecycleScope.launch {
            adapter.showUnlock = vip
            iconViewModel.loadData(themeIcons, vip)
        }
    }

    var themeTitle: String? = null

    var typeTab: String = ""

    var selectType: String = "single"
    override fun initView() {
        // Called before the arguments are read, so the view model has the activity before any
        // adapter is attached.
        iconViewModel.attach(activity)
        val bundle = arguments
        if (bundle != null) {
            // With no theme in the bundle, initView returns here, so the adapter is not replaced
            // and the download_request listener below is never registered.
            val theme = bundle.getParcelable<Theme>("theme_wallpaper") ?: return
            themeTitle = theme.title
            vip = theme.isVip
            // The view model gets single icon clicks, and onRefresh reloads the same themeIcons
            // with the current vip value.
            adapter = ThemeIconAdapter().apply {
                singleIconClickListener = iconViewModel
                onRefresh = { lifecycleScope.launch { iconViewModel.loadData(themeIcons, vip) } }
            }
            iconViewModel.iconAdapter = adapter
            themeIcons = theme.themeIcons?.let { ArrayList<Icon>(it) }
            typeTab = bundle.getString("type_tab") ?: ""
            adapter.name = themeTitle
            adapter.tabType = typeTab
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
            // The select-all label starts with a count of zero.
            binding.tvSelectAll.text = getString(R.string.select_all_with_number, "0")
            binding.includeToolbar.btnUnlock.setDebouncedClickListener {
                // When unlocking succeeds, every returned icon is marked unlocked in the view
                // model and on the item itself, then the list is redrawn and the unlock bar is
                // hidden.
                iconViewModel.unlockTheme(theme) { data: List<IconData> ->
                    // Unlock every icon of the theme, then refresh the list
                    lifecycleScope.launch {
                        data.forEach { item ->
                            iconViewModel.markIconUnlocked(item.img)
                            item.unlock = true
                        }
                        adapter.notifyDataSetChanged()
                        setUnlockVisible(false)
                    }
                    // Launched on its own so that notifying the activity does not wait for the
                    // list update.
                    lifecycleScope.launch {
                        TpThemeDetailActivity.unlockFlow.emit(true)
                    }
                }
            }
        }
        // Results that child fragments send under this key go to DownloadResultListener.
        childFragmentManager.setFragmentResultListener("download_request", this, DownloadResultListener(this, 0))
    }

    override fun initObserves() {
        // One listener class serves both buttons; the number picks the action.
        binding.change.setOnClickListener(ChangeIconClickListener(this, 0))
        binding.back.setOnClickListener(ChangeIconClickListener(this, 1))
        // A 1000 ms debounce stops a double tap from selecting all and then clearing the selection
        // again.
        binding.tvSelectAll.setDebouncedClickListener(1000L) {
            if (iconViewModel.isAllSelect()) {
                iconViewModel.unSelectAll()
            } else {
                iconViewModel.selectAll()
            }
        }
        lifecycleScope.launch {
            adapter.selectCountFlow.collect(FragmentFlowCollector(this@ChangeIconFragment, 2))
        }
        lifecycleScope.launch {
            adapter.currentListFlow.collect(FragmentFlowCollector(this@ChangeIconFragment, 3))
        }
        lifecycleScope.launch {
            adapter.unlockFlow.collect(FragmentFlowCollector(this@ChangeIconFragment, 4))
        }
        lifecycleScope.launch {
            adapter.singleIconClickFlow.collect {
                // Each click emits in a new coroutine, so a slow emit does not hold up the
                // collection of later clicks.
                lifecycleScope.launch {
                    TpThemeDetailActivity.unlockFlow.emit(true)
                }
            }
        }
        lifecycleScope.launch {
            // Here this is the coroutine's scope, which is passed along with the fragment.
            downloadViewModelDelegate.value.searchFlow.collect(FragmentFlowCollector(this, this@ChangeIconFragment))
        }
        lifecycleScope.launch {
            iconViewModel.unlockFlow.collect(FragmentFlowCollector(this@ChangeIconFragment, 6))
        }
        lifecycleScope.launch {
            iconViewModel.toastFlow.collect(FragmentFlowCollector(this@ChangeIconFragment, 0))
        }
        lifecycleScope.launch {
            iconViewModel.progressFlow.collect(FragmentFlowCollector(this@ChangeIconFragment, 1))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ChangeIconBinding {
        return ChangeIconBinding.inflate(inflater, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Lets the view model save or refresh its state whenever the screen leaves the foreground.
        iconViewModel.updateState()
    }

    override fun onResume() {
        super.onResume()
        context?.let { iconViewModel.onResume(it) }
        // With an ad-free subscription, the unlock bar is hidden and the list is redrawn on the
        // first resume only.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed() && needRefresh) {
            needRefresh = false
            setUnlockVisible(false)
            adapter.notifyDataSetChanged()
            binding.includeToolbar.llUnlock.setGone()
        }
    }

    /**
     * Logs an icon edit event with the theme title, the tab, and the app names before and after
     * the change.
     */
    fun reportEdit(name: String?, all: String?) {
        Bundle().run {
            putString("name", themeTitle)
            putString("tab", typeTab)
            putString("app_name_before", name)
            putString("app_name_after", all)
            ReportEvents.logLayoutItemWithExtra("icon", "edited", this)
        }
    }
}
