/*
 * Shows one theme's wallpaper preview, with a lock overlay while the theme is VIP, not unlocked
 * and the user has no remove-ads subscription. initView reads the theme from the arguments, sets
 * the lock flags and makes the only refreshPreview call that loads the image. Later calls from
 * onResume, unlockSuccess and fetchHasUnlocked pass false, so they only change which views are
 * visible. applyTheme shows TpWallpaperSetFragment through the child fragment manager when a
 * connected network is found.
 */
package com.valvobex.wallpaper.icon.fragment

import android.app.ActivityManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BindingFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import transition.DrawableTransition
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.viewmodel.PlaceholderViewModel
import com.valvobex.wallpaper.ui.setas.TpWallpaperSetFragment
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import app.databinding.PhotoItemBinding
import app.util3.AppUtils.setDebouncedClickListener
import kotlinx.coroutines.launch

class WallpaperFragment : BindingFragment<PhotoItemBinding>() {

    /**
     * locked mirrors theme.isVip and unlocked comes from the view model; the overlay shows only
     * while locked is true, unlocked is false and there is no subscription.
     */
    var locked = false
    var unlocked = false
    lateinit var theme: Theme
    var wallpaper: String? = null
    var typeTab = ""
    /**
     * Lets onResume redraw at most once per fragment instance, the first time it finds an active
     * subscription.
     */
    private var firstResume = true
    val viewModelDelegate = viewModels<PlaceholderViewModel>()
    /**
     * One listener instance is shared by the ratio frame, the image and the title.
     */
    private val clickListener = WallpaperPreviewClickListener(this)
    val adListener = FragmentAdListener(this, 0)

    override fun initData() {
        binding.includedView.divider.setDebouncedClickListener { UnlockClickAction(this, 2).invoke(it) }
        binding.ratioFrame.setOnClickListener(clickListener)
        binding.imageView.setOnClickListener(clickListener)
        binding.titleView.setOnClickListener(clickListener)
        // Each request key gets its own WallpaperResultListener, built with 0 for download and 1
        // for set-as.
        childFragmentManager.setFragmentResultListener("download_request", this, WallpaperResultListener(this, 0))
        childFragmentManager.setFragmentResultListener("set_as_request", this, WallpaperResultListener(this, 1))
    }

    override fun initView() {
        arguments?.run {
            // If the argument is missing, theme stays uninitialised and no preview loads;
            // fetchHasUnlocked then returns at its isInitialized check.
            getParcelable<Theme>("theme_wallpaper")?.run {
                theme = this
                typeTab = getString("type_tab") ?: ""
                this@WallpaperFragment.wallpaper = theme.wallpaper
                this@WallpaperFragment.locked = theme.isVip
                this@WallpaperFragment.unlocked = viewModelDelegate.value.isThemeUnlocked(theme)
                refreshPreview(true)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): PhotoItemBinding {
        return PhotoItemBinding.inflate(layoutInflater)
    }

    fun refreshPreview(isLoadImage: Boolean) {
        // INVISIBLE keeps the title's layout space while it is hidden, whereas GONE frees the
        // space of the overlay views once the theme is open.
        if (locked && !unlocked && !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.ratioFrame.visibility = View.VISIBLE
            binding.titleView.visibility = View.INVISIBLE
            binding.includedView.container.visibility = View.VISIBLE
        } else {
            binding.includedView.container.visibility = View.GONE
            binding.ratioFrame.visibility = View.GONE
            binding.titleView.visibility = View.VISIBLE
        }
        if (isLoadImage) {
            context?.run {
                // For example, a 1080-pixel-wide screen gives a width of 1026 and a height of
                // 1539, a 2:3 portrait size passed to override.
                val width = (DeviceUtils.screenWidth * 0.95f).toInt()
                val height = (1.5f * width).toInt()
                // The low-memory flag is computed once and cached
                if (com.bumptech.glide.d_2.d == null) {
                    val manager = getSystemService("activity") as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    manager.getMemoryInfo(memoryInfo)
                    com.bumptech.glide.d_2.d = memoryInfo.availMem < 1000000000L
                }
                // A null flag counts as false, so the cross-fade is used.
                val factory: DrawableTransitionOptions = if (com.bumptech.glide.d_2.d ?: false) {
                    DrawableTransition.withNoTransition()
                } else {
                    DrawableTransitionOptions.withCrossFade()
                }
                Glide.with(this)
                    .asDrawable()
                    .load(wallpaper)
                    .transition(
                        factory
                    )
                    .placeholder(2131100670)
                    .override(width, height)
                    .skipMemoryCache(true)
                    .into(binding.imageView)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // firstResume is cleared only when a subscription is seen, so until then every resume
        // checks again.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed() && firstResume) {
            firstResume = false
            refreshPreview(false)
        }
    }

    /** Opens the set-as sheet for this theme's wallpaper (see the companion's applyTheme). */
    fun applyTheme() = applyTheme(this)

    /**
     * Reads this theme's unlock state again (it may have been unlocked on another page of the
     * detail screen) and redraws the lock overlay.
     */
    fun fetchHasUnlocked() {
        if (!::theme.isInitialized) return
        unlocked = viewModelDelegate.value.isThemeUnlocked(theme)
        // refreshPreview reads binding, so it runs only while the fragment has a view; the new
        // unlocked value is still kept for the next redraw.
        if (view != null) {
            refreshPreview(false)
        }
    }

    fun unlockSuccess() {
        // The redraw runs in the lifecycle scope, which uses the main dispatcher and is cancelled
        // if the lifecycle is destroyed first.
        lifecycleScope.launch {
            refreshPreview(false)
        }
    }

    companion object {

        @JvmStatic
        fun applyTheme(fragment: WallpaperFragment) {
            val context = fragment.requireContext()
            val manager = context.getSystemService("connectivity") as ConnectivityManager
            var info: NetworkInfo? = null
            // Any exception from the lookup leaves info null, which is handled the same way as
            // having no connection.
            try {
                info = manager.activeNetworkInfo
            } catch (e: Exception) {
            }
            if (info != null && info.isConnected) {
                // fragmentManager is null when the fragment is not added, and then nothing is
                // shown.
                if (fragment.fragmentManager != null) {
                    val theme = fragment.theme
                    val setFragment = TpWallpaperSetFragment()
                    // The theme goes under arguments_type and the tab name under type_tab.
                    setFragment.arguments = bundleOf("arguments_type" to theme, "type_tab" to fragment.typeTab)
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(setFragment, fragment.childFragmentManager, fragment.TAG)
                }
            } else {
                app.util.z_2.X(fragment)
            }
        }
    }
}
