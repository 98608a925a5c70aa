package com.valvobex.wallpaper.icon.fragment

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BindingFragment
import app.databinding.FragmentThemeIconBinding
import app.views.ThemeIconViews
import app.utils.SPUtils
import com.lihang.ShadowLayout
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.adapter.ChangeIconAdapter
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.viewmodel.AppListViewModel
import com.valvobex.wallpaper.icon.viewmodel.ChangeIconViewModel
import com.valvobex.wallpaper.misc.util.CountdownState
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import databinding.DiyActionItemBinding
import kotlinx.coroutines.launch

/**
 * Icon tab of a theme: lists the theme's icons with the app each one replaces, lets the user pick
 * them (all at once for subscribers, the free ones otherwise) and installs them as launcher
 * shortcuts through [ChangeIconViewModel]. Locked icons can be unlocked through the limited-time
 * unlock item, whose countdown is shared by [CountdownState].
 */
class ThemeIconFragment : BindingFragment<FragmentThemeIconBinding>() {

    val viewModel: ChangeIconViewModel by viewModels()

    /** The same view model, for callers that ask for it as a call. */
    fun viewModel(): ChangeIconViewModel = viewModel

    val appListViewModel = viewModels<AppListViewModel>()

    var adapter: ChangeIconAdapter? = null

    var wallpaper: Wallpaper? = null

    /** Icons handed to the installer and not yet reported installed. */
    var pendingIcons: List<IconData>? = null

    /** The binding while the view exists. */
    val viewBinding: FragmentThemeIconBinding
        get() = binding

    fun requireBinding(): FragmentThemeIconBinding = binding

    /** Theme icons need unlocking only for VIP themes. */
    val needUnlockCheck: Boolean
        get() = wallpaper?.lock?.isLock() == true

    /** The VIP lock applies unless the user subscribed. */
    val vipLockEnabled: Boolean
        get() = needUnlockCheck && !SubscriptionStateHelper.isRemoveAdsSubscribed()

    // Progress of the limited-time unlock: icons unlocked so far out of the theme's total, and the
    // actions done out of those required before the countdown ends.
    @JvmField var unlockedCount = 0
    @JvmField var totalCount = 0
    @JvmField var selectedCount = 0
    @JvmField var currentCount = 0
    @JvmField var requiredCount = 0
    @JvmField var finished = false

    @JvmField var dialog: Dialog? = null
    @JvmField var currentDialog: Dialog? = null
    @JvmField var progressDialog: Dialog? = null
    @JvmField var successDialog: Dialog? = null
    @JvmField var rationaleDialog: DialogFragment? = null
    @JvmField var loader: DialogFragment? = null

    /** While set, a dialog's exit animation dismisses it (DismissAnimationListener). */
    @JvmField var dismissTarget: Any? = null

    /** The limited-unlock action item, once its stub is inflated. */
    @JvmField var itemBinding: DiyActionItemBinding? = null
    @JvmField var views: ThemeIconViews? = null

    val actionItemBinding: DiyActionItemBinding?
        get() = itemBinding

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentThemeIconBinding =
        FragmentThemeIconBinding.inflate(inflater, container, false)

    override fun initView() {
        wallpaper = arguments?.getParcelable("wallpaper")
        val iconAdapter = ChangeIconAdapter(wallpaper?.title ?: "")
        adapter = iconAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = iconAdapter
        binding.selectCountText.text = formatCount("0")
        binding.editBar.visibility = if (SubscriptionStateHelper.isRemoveAdsSubscribed()) View.VISIBLE else View.INVISIBLE
        binding.tvSelectAll.setOnClickListener(IconFragmentClickListener(this, 1))
        binding.ivHelp.setOnClickListener(IconFragmentClickListener(this, 2))
        val install = IconFragmentInstallFunction(this, 0)
        binding.btnInstall.setOnClickListener { install(binding.btnInstall) }
        totalCount = wallpaper?.iconContent?.iconConfigs?.size ?: 0
    }

    override fun initData() {
        reloadData()
    }

    override fun initObserves() {
        val iconAdapter = adapter ?: return
        lifecycleScope.launch { iconAdapter.installFlow.collect(IconFlowCollector(this@ThemeIconFragment, 5)) }
        lifecycleScope.launch { viewModel.pendingFlow.collect(IconFlowCollector(this@ThemeIconFragment, 1)) }
        lifecycleScope.launch { viewModel.unlockFlow.collect(IconFlowCollector(this@ThemeIconFragment, 2)) }
        lifecycleScope.launch { viewModel.limitedAdFlow.collect(IconFlowCollector(this@ThemeIconFragment, 3)) }
        lifecycleScope.launch {
            appListViewModel.value.searchFlow.collect(IconFlowCollector(this@ThemeIconFragment, 8))
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let { viewModel.onResume(it) }
        CountdownState.instance?.fragments?.let { if (!it.contains(this)) it.add(this) }
    }

    override fun onPause() {
        super.onPause()
        viewModel.updateState()
        CountdownState.instance?.fragments?.remove(this)
    }

    /** Loads the theme's icons with the app each one maps to, then shows them. */
    fun reloadData() {
        val icons = wallpaper?.iconContent?.iconConfigs.orEmpty().map { IconData(it.url, it.target, it.title) }
        binding.process.visibility = View.VISIBLE
        lifecycleScope.launch {
            val list = viewModel.loadData(icons, true)
            if (view != null) IconListFlowCollector(this@ThemeIconFragment).emit(list)
        }
    }

    /** "Selected (n)" style label for the edit bar. */
    fun formatCount(count: String): String = getString(R.string.select_all_with_number, count)

    /** Shows the VIP hint on the edit bar, and the limited-unlock item while icons stay locked. */
    fun updateState(showNeedVip: Boolean, hasLocked: Boolean) {
        if (view == null) return
        if (showNeedVip) binding.selectActionText.text = getString(R.string.vip_function)
        updateVipState(showNeedVip, hasLocked)
    }

    /** The limited-unlock item shows while the VIP lock applies and some icon is still locked. */
    fun updateVipState(showNeedVip: Boolean, hasLocked: Boolean) {
        if (view == null) return
        if (showNeedVip && hasLocked && !SPUtils.getBoolean("pref_theme_icon_finish", false)) {
            showActionItem()
        } else {
            views?.shadowLayout?.visibility = View.GONE
        }
    }

    /** Inflates the action item once (InflatedViewBinder fills itemBinding) and shows it. */
    private fun showActionItem() {
        if (views == null) {
            binding.actionStub.setOnInflateListener(InflatedViewBinder(this))
            val item = binding.actionStub.inflate()
            views = ThemeIconViews(item as? ShadowLayout)
        }
        views?.shadowLayout?.visibility = View.VISIBLE
    }

    /** Entered once the icons were unlocked by the limited-time offer. */
    fun showLimitedUnlock() {
        SPUtils.putBoolean("pref_theme_icon_limited_unlock", true)
        adapter?.notifyDataSetChanged()
        updateVipState(vipLockEnabled, false)
    }

    /** The action item's click: unlock the selected locked icons with a rewarded ad, one by one. */
    fun onUnlockClick() {
        val iconAdapter = adapter ?: return
        val locked = iconAdapter.iconList.filter { !it.unlock }
        if (locked.isEmpty()) return
        selectedCount = iconAdapter.selectedIcons.size
        ChangeIconViewModel.showUnlockAd(activity) { rewarded ->
            // Only a granted reward unlocks; a closed or failed ad leaves the icons locked.
            if (rewarded != true) return@showUnlockAd
            lifecycleScope.launch {
                locked.forEach {
                    it.unlock = true
                    SPUtils.putBoolean(IconData.ICON_UNLOCK + it.img, true)
                }
                iconAdapter.lockedIcons.removeAll(locked.toSet())
                iconAdapter.notifyDataSetChanged()
                updateVipState(vipLockEnabled, false)
            }
        }
    }

    /** Countdown tick from IconCountdownTimer: shows the time left on the action item. */
    fun updateCountdown(remainingMillis: Long) {
        val seconds = remainingMillis / 1000
        val text = String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60)
        (dialog?.findViewById<View>(R.id.tv_count) as? TextView)?.text = text
    }

    fun dismissDialog(target: Dialog) {
        runCatching { target.dismiss() }
        if (target === dialog) dialog = null
        if (target === currentDialog) currentDialog = null
    }

    fun onDialogCancelled(target: Dialog) {
        dismissDialog(target)
    }

    fun onCancelled() {
        dismissTarget = null
        currentDialog = null
    }

    override fun onDestroyView() {
        CountdownState.instance?.fragments?.remove(this)
        listOf(dialog, progressDialog, successDialog).forEach { d -> d?.let { runCatching { it.dismiss() } } }
        dialog = null
        progressDialog = null
        successDialog = null
        views = null
        itemBinding = null
        super.onDestroyView()
    }
}
