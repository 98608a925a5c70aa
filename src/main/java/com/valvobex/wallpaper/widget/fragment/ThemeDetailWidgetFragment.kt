package com.valvobex.wallpaper.widget.fragment

import ads.AdRegistry
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.util3.AppUtils.setDebouncedClickListener
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valvobex.wallpaper.icon.fragment.GridSpanSizeLookup
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.viewmodel.WidgetChoiceViewModel
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.widget.adapter.WidgetAdapter
import com.valvobex.wallpaper.widget.dialog.WidgetDialogPresenter
import com.valvobex.wallpaper.widget.dialog.WidgetItemClickListener
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import databinding.DialogThemeWidgetDetailBinding
import databinding.FragmentThemeDetailWidgetBinding
import views.setGone
import views.setVisible

/**
 * Widget tab of the theme detail screen: the theme's widgets in a grid, a banner offering to
 * unlock the theme, and a detail sheet for the tapped widget. Locked widgets are unlocked one by
 * one with a rewarded ad (WidgetItemListener / AdRewardCallback) or all at once through the theme
 * unlock sheet. InjectableBindingFragment injects [widgetDetailDialog] on attach.
 */
class ThemeDetailWidgetFragment : InjectableBindingFragment<FragmentThemeDetailWidgetBinding>() {

    /** Drives the detail sheet (weather refresh, pinning); injected on attach. */
    @JvmField
    var widgetDetailDialog: WidgetDialogPresenter? = null

    /** Holds the detail sheet's ad and unlock state, shared with the host activity. */
    val dialogViewModel: WidgetChoiceViewModel by activityViewModels()

    val widgetAdapter = WidgetAdapter(WidgetSize.MEDIUM, SOURCE)

    var theme: Theme? = null
    var tabType: String? = null

    private var detailSheet: BottomSheetDialog? = null

    /** Single widgets can be unlocked with a rewarded ad only while the reward slot is configured. */
    val isAdUnlockEnabled: Boolean
        get() = AdRegistry.isEnabled(REWARD_OID)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentThemeDetailWidgetBinding =
        FragmentThemeDetailWidgetBinding.inflate(inflater, container, false)

    override fun initView() {
        theme = arguments?.getParcelable("theme_wallpaper")
        tabType = arguments?.getString("type_tab")
        val listener = WidgetItemListener(this)
        widgetAdapter.setOnItemClickListener { adapter, view, position -> listener.onItemClick(adapter, view, position) }
        widgetAdapter.setOnItemChildClickListener { adapter, view, position -> listener.onItemChildClick(adapter, view, position) }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = GridSpanSizeLookup(this@ThemeDetailWidgetFragment, 4)
        }
        binding.recyclerView.adapter = widgetAdapter
        val onBanner = UnlockClickListener(this, 0)
        val onButton = UnlockClickListener(this, 1)
        binding.llUnlock.setDebouncedClickListener(500L) { onBanner(it) }
        binding.btnUnlock.setDebouncedClickListener(500L) { onButton(it) }
        // The theme unlock sheet and the download sheet report back with "download_request".
        childFragmentManager.setFragmentResultListener("download_request", this, listener)
    }

    override fun initData() {
        widgetAdapter.setList(theme?.themeWidgets ?: emptyList())
        updateBannerVisibility()
    }

    override fun onResume() {
        super.onResume()
        // A subscription bought elsewhere unlocks everything; refresh the rows and the banner.
        updateBannerVisibility()
        widgetAdapter.notifyDataSetChanged()
    }

    /** The banner shows while the theme is VIP, not subscribed, and some widget is still locked. */
    fun updateBannerVisibility() {
        if (view == null) return
        val widgets = theme?.themeWidgets.orEmpty()
        val locked = theme?.isVip == true && !SubscriptionStateHelper.isRemoveAdsSubscribed() &&
            widgets.any { it.isVip() && !WidgetManager.isUnlocked(it) }
        if (locked) binding.llUnlock.setVisible() else binding.llUnlock.setGone()
    }

    /** Opens the detail sheet of [widgetInfo], whose add button pins it through the presenter. */
    fun showWidgetDetail(widgetInfo: WidgetInfo) {
        val activity = activity ?: return
        if (!isAdded || activity.isFinishing) return
        val presenter = widgetDetailDialog
        presenter?.themeFragment = this
        presenter?.widgetInfo = widgetInfo
        presenter?.title = widgetInfo.widgetName.orEmpty()
        presenter?.adHolder = dialogViewModel
        detailSheet?.dismiss()
        val sheetBinding = DialogThemeWidgetDetailBinding.inflate(layoutInflater)
        sheetBinding.tvTitle.text = widgetInfo.widgetName
        val preview = widgetInfo.imgM ?: widgetInfo.img
        if (preview != null) Glide.with(this).load(preview).into(sheetBinding.ivPreview)
        if (presenter != null) {
            sheetBinding.tvAdd.setOnClickListener(
                WidgetItemClickListener(presenter, widgetInfo, activity, this, SOURCE)
            )
        } else {
            sheetBinding.tvAdd.setGone()
        }
        detailSheet = BottomSheetDialog(activity).apply {
            setContentView(sheetBinding.root)
            setOnDismissListener {
                presenter?.dismissAd()
                detailSheet = null
            }
            show()
        }
        ReportEvents.logLayoutItemWithSource(LAYOUT, "detail_show", widgetInfo.widgetName.orEmpty())
    }

    fun reportAdClick() {
        ReportEvents.logLayoutItemWithSource(LAYOUT, "ad_click", theme?.title.orEmpty())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1111 is the location request of a weather widget's add button: once granted, the
        // weather of the widget in the sheet is loaded.
        if (requestCode != 1111) return
        val activity = activity ?: return
        val presenter = widgetDetailDialog ?: return
        val info = presenter.widgetInfo ?: return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.refreshWeather(activity, info, SOURCE)
        }
    }

    override fun onDestroyView() {
        detailSheet?.dismiss()
        detailSheet = null
        super.onDestroyView()
    }

    companion object {
        const val SOURCE = "theme_widget"
        const val LAYOUT = "w_theme_widget"

        /** The rewarded slot that unlocks a single widget (reloaded by AdRewardCallback). */
        const val REWARD_OID = "ad_coins_reward"

        @JvmStatic
        fun reportAdFinish(fragment: ThemeDetailWidgetFragment) {
            ReportEvents.logLayoutItemWithSource(LAYOUT, "ad_finish", fragment.theme?.title.orEmpty())
        }
    }
}
