package com.valvobex.wallpaper.icon.fragment

import ads.AdRegistry
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.base.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.model.ApplyStatus
import com.valvobex.wallpaper.icon.viewmodel.ApplyViewModel
import com.valvobex.wallpaper.misc.ad.CardApplyAdRenderer
import com.valvobex.wallpaper.misc.report.ReportEvents
import databinding.ThemeUnlockBinding
import views.setGone
import views.setVisible

/**
 * Bottom sheet that unlocks one tab of a theme (chat, lock screen or home screen, from [type])
 * with a rewarded ad. Once the reward is stored the button turns into a confirm button; tapping
 * it posts "download_request" (download_result, download_next) to the parent tab and closes.
 */
class ThemeUnlockFragment : BaseBottomSheetDialogFragment() {

    lateinit var binding: ThemeUnlockBinding

    val viewBinding: ThemeUnlockBinding
        get() = binding

    val viewModel: ApplyViewModel by viewModels()

    var wallpaper: Wallpaper? = null

    /** Report layout of the tab: "w_theme_chat", "w_theme_lockscreen" or "w_theme_homescreen". */
    var type: String = ""

    /** True once the reward was granted and the unlock stored. */
    var isRewardConfirm = false

    /** Set when the status shows the tab unlocked (the button then confirms). */
    var locked = false

    /** Reward flow listener (mode 1). */
    val rewardAdListener = ThemeUnlockCallback(this, 1)
    private val nativeAdListener = ThemeUnlockCallback(this, 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ThemeUnlockBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        runCatching {
            val parent = view.parent as View
            parent.setBackgroundColor(Color.TRANSPARENT)
            BottomSheetBehavior.from(parent).isDraggable = false
        }
        dialog?.setCanceledOnTouchOutside(true)
        wallpaper = arguments?.getParcelable("wallpaper")
        type = arguments?.getString("type") ?: ""
        binding.unlockContainer.setOnClickListener(ClickHandler(this, 2))
        val onStatus = UnlockClickAction(this, 1)
        viewModel.status.observe(viewLifecycleOwner) { holder ->
            val status = holder.value
            isRewardConfirm = status == ApplyStatus.APPLY
            onStatus(status)
        }
        ReportEvents.logLayoutItemWithExtra(type, "unlock_show", bundleOf("name" to wallpaper?.title))
        loadNativeAd()
    }

    private fun loadNativeAd() {
        val slot = AdRegistry.slot(NATIVE_OID)
        when {
            slot == null -> binding.adLayout.setGone()
            slot.hasAd() -> showNativeAd()
            else -> {
                slot.addListener(nativeAdListener)
                activity?.let { slot.load(it) }
            }
        }
    }

    /** Shows the slot's native ad in the card, or hides the card. */
    fun showNativeAd() {
        val slot = AdRegistry.slot(NATIVE_OID) ?: return
        val renderer = AdRegistry.findRenderer(NATIVE_OID) ?: CardApplyAdRenderer
        if (slot.show(binding.adLayout, renderer) != null) binding.adLayout.setVisible() else binding.adLayout.setGone()
    }

    fun showNetworkUnavailable() {
        context?.let { Toast.makeText(it, R.string.other_no_network, Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroyView() {
        AdRegistry.slot(NATIVE_OID)?.removeListener(nativeAdListener)
        super.onDestroyView()
    }

    companion object {
        const val NATIVE_OID = "unlock_native"

        @JvmStatic
        fun newInstance(wallpaper: Wallpaper?, type: String?): ThemeUnlockFragment =
            ThemeUnlockFragment().apply {
                arguments = bundleOf("wallpaper" to wallpaper, "type" to type)
            }
    }
}
