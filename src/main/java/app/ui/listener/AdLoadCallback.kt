/*
 * Routes the outcome of one ad request to the screen that asked for it. The integer type decides
 * which class the loosely typed owner is cast to, and which view or presenter the result is cast
 * to. On load, activity screens show the native ad only when resumed, list fragments insert it
 * through DiyNativeAdInjector, and the widget dialog unlocks its holder. On failure, most activity
 * screens hide their ad container and list fragments drop the leading placeholder item. A type
 * that does not match its owner's class makes the cast throw ClassCastException.
 */
package app.ui.listener

import adcallback.AdCallback2
import ads.AdRegistry
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import views.gone
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.NativeItemPlaceholder
import com.valvobex.wallpaper.icon.ui.IconSuccessActivity
import com.valvobex.wallpaper.icon.ui.ThemeApplySuccessAct
import com.valvobex.wallpaper.icon.ui.ThemeSuccessActivity
import com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity
import com.valvobex.wallpaper.misc.ad.BannerAdPlacement
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.ui.detail.WallpaperDetailActivity
import com.valvobex.wallpaper.ui.diy.complete.DiyCompleteActivity
import com.valvobex.wallpaper.ui.diy.preview.DiyPreviewActivity
import com.valvobex.wallpaper.ui.main.MainFragment
import com.valvobex.wallpaper.ui.my.diy.DiyNativeAdInjector
import com.valvobex.wallpaper.ui.my.diy.MyDiyListFragment
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedFragment
import com.valvobex.wallpaper.ui.my.saved.WallpaperSavedFragment
import com.valvobex.wallpaper.widget.dialog.WidgetDialogPresenter
import app.util.z_2

/**
 * The type must stay paired with owner and result. Types 0 to 2 expect a CardView result, 3 to 7 a
 * FrameLayout, and 8 to 10 a nullable ViewGroup; any other value expects a FragmentActivity owner
 * and a WidgetDialogPresenter result.
 */
class AdLoadCallback(val type: Int, val owner: Any, val result: Any?): AdCallback2() {

    /**
     * Each resumed check keeps the ad off a screen that was paused or torn down between request
     * and load. Such a late callback is dropped here and not retried.
     */
    override fun onAdLoaded(oid: String) {
        when (type) {
            0 -> {
                val activity = owner as DiyCompleteActivity
                if(activity.isStateAtLeast(Lifecycle.State.RESUMED)){
                    val nativeAd = result as CardView
                    NativeAdPlacement.SuccessNative.showNativeAd(nativeAd, activity.lifecycle)
                }
            }
            1 -> {
                val activity = owner as IconSuccessActivity
                if(activity.isStateAtLeast(Lifecycle.State.RESUMED)){
                    val nativeAd = result as CardView
                    NativeAdPlacement.SuccessNative.showNativeAd(nativeAd, activity.lifecycle)
                }
            }
            2 -> {
                val activity = owner as ThemeApplySuccessAct
                if(activity.isStateAtLeast(Lifecycle.State.RESUMED)){
                    val nativeAd = result as CardView
                    NativeAdPlacement.SuccessNative.showNativeAd(nativeAd, activity.lifecycle)
                }
            }
            3 -> {
                val activity = owner as ThemeSuccessActivity
                if(activity.isStateAtLeast(Lifecycle.State.RESUMED)){
                    // From here on the result is cast to FrameLayout rather than CardView; each
                    // branch passes its own placement along with the owner's lifecycle.
                    val nativeAd = result as FrameLayout
                    NativeAdPlacement.SetupSuccessfullyNative.showNativeAd(nativeAd, activity.lifecycle)
                }
            }
            4 -> {
                val activity = owner as TpThemeDetailActivity
                if(activity.isStateAtLeast(Lifecycle.State.RESUMED)){
                    val nativeAd = result as FrameLayout
                    NativeAdPlacement.ThemeBottomNative.showNativeAd(nativeAd, activity.lifecycle)
                }
            }
            5 -> {
                val activity = owner as WallpaperDetailActivity
                if(activity.isStateAtLeast(Lifecycle.State.RESUMED)){
                    val nativeAd = result as FrameLayout
                    NativeAdPlacement.DetailBottomNativeBanner.showNativeAd(nativeAd, activity.lifecycle)
                }
            }
            6 -> {
                val activity = owner as DiyPreviewActivity
                if(activity.isStateAtLeast(Lifecycle.State.RESUMED)){
                    val nativeAd = result as FrameLayout
                    // DiyPreviewActivity uses a BannerAdPlacement entry, not a NativeAdPlacement
                    // one, yet still calls showNativeAd.
                    BannerAdPlacement.ThemeBottomNativeBanner.showNativeAd(nativeAd, activity.lifecycle)
                }
            }

            7 -> {
                val activity = owner as MainFragment
                // For a fragment, isAdded and isResumed take the place of the resumed check, and
                // the view's lifecycle is passed instead of the fragment's own.
                if(activity.isAdded && activity.isResumed){
                    val nativeAd = result as FrameLayout
                    BannerAdPlacement.MainBottomNativeBanner.showNativeAd(nativeAd, activity.viewLifecycleOwner.lifecycle)
                }
            }

            8 -> {
                val d = owner as MyDiyListFragment
                // The last argument tells the lists apart: 0 for MyDiyListFragment, 1 for
                // WallpaperLikedFragment, 2 for WallpaperSavedFragment. The ad is injected only
                // while the fragment is still attached and its activity alive.
                if (!z_2.H(d)) DiyNativeAdInjector(result as ViewGroup?, d, this, 0).invoke()
            }

            9 -> {
                val d = owner as WallpaperLikedFragment
                // Same as type 8 with index 1. Because the cast is to ViewGroup?, a null result
                // reaches the injector instead of throwing.
                if (!z_2.H(d)) DiyNativeAdInjector(result as ViewGroup?, d, this, 1).invoke()
            }

            10 -> {
                val d = owner as WallpaperSavedFragment
                if (!z_2.H(d)) DiyNativeAdInjector(result as ViewGroup?, d, this, 2).invoke()
            }
            else -> {
                // Every type above 10, including 11, lands here, so all such values must come with
                // a FragmentActivity owner and a WidgetDialogPresenter result.
                val d = owner as FragmentActivity
                if(!d.isFinishing){
                    (result as WidgetDialogPresenter).run {
                        // The unlock applies only while the loading dialog is still set; once it
                        // is null the load is ignored.
                        if(loadingDialog != null){
                            adHolder?.updateUnlockState(true)
                            // Notifies the first registered slot whose oid is
                            // "WidgetChoiceNative", whatever oid this callback received; with no
                            // match, nothing is called.
                            AdRegistry.slots.firstOrNull { it.oid == "WidgetChoiceNative" }?.onAdReady()
                        }
                    }
                }
            }
        }
    }

    /**
     * Every branch runs the base handler first, then undoes whatever the owner prepared for the
     * ad.
     */
    override fun onAdFailed(oid: String, errorMsg: String) {
        when (type) {
            0 -> {
                super.onAdFailed(oid, errorMsg)
                (owner as DiyCompleteActivity).binding.adContainer.visibility = View.GONE
            }
            1 -> {
                super.onAdFailed(oid, errorMsg)
                (owner as IconSuccessActivity).binding.adContainer.visibility = View.GONE
            }
            2 -> {
                super.onAdFailed(oid, errorMsg)
                (owner as ThemeApplySuccessAct).binding.adContainer.visibility = View.GONE
            }
            3 -> {
                super.onAdFailed(oid, errorMsg)
                (owner as ThemeSuccessActivity).binding.adContainer.gone()
            }
            4 -> {
                super.onAdFailed(oid, errorMsg)
                (owner as TpThemeDetailActivity).binding.adContainer.gone()
            }
            5 -> {
                // Type 5 leaves the detail screen's container as it is, and type 6 only runs the
                // base handler. Type 7 has no branch and falls to else, so MainFragment's banner
                // area is also left untouched.
                super.onAdFailed(oid, errorMsg)

            }
            6-> super.onAdFailed(oid, errorMsg)

            8 ->{
                super.onAdFailed(oid, errorMsg)
                (owner as MyDiyListFragment).viewModel.apply {
                    // mutableConsent is given a new ValueHolder wrapping Unit; it carries no data,
                    // only the fact that the ad failed.
                    mutableConsent.setValue(ValueHolder(Unit))
                }.mutableDiyWallpapers.run {
                    // Drop the native ad placeholder at the head of the list and republish it
                    val (list, _) = value ?: return@run
                    // Only index 0 is checked. For example, [placeholder, a, b] becomes [a, b],
                    // while [a, placeholder] is left unchanged, and an empty list is republished
                    // as it is.
                    if (list.size > 0 && list[0] is NativeItemPlaceholder) {
                        list.removeAt(0)
                    }
                    // The list is changed in place, so the same list object is set again, now
                    // paired with false.
                    setValue(Pair(list, false))
                }
            }

            9 ->{
                super.onAdFailed(oid, errorMsg)
                (owner as WallpaperLikedFragment).viewModel.apply {
                    mutableConsent.setValue(ValueHolder(Unit))
                }.mutableWallpapers.run {
                    // Same placeholder removal as type 8, on the liked list's mutableWallpapers;
                    // type 10 repeats it for the saved list.
                    val (list, _) = value ?: return@run
                    if (list.size > 0 && list[0] is NativeItemPlaceholder) {
                        list.removeAt(0)
                    }
                    setValue(Pair(list, false))
                }
            }

            10 ->{
                super.onAdFailed(oid, errorMsg)
                (owner as WallpaperSavedFragment).viewModel.apply {
                    mutableConsent.setValue(ValueHolder(Unit))
                }.mutableWallpapers.run {
                    val (list, _) = value ?: return@run
                    if (list.size > 0 && list[0] is NativeItemPlaceholder) {
                        list.removeAt(0)
                    }
                    setValue(Pair(list, false))
                }
            }
            11 ->{
                super.onAdFailed(oid, errorMsg)
                // Unlike the load path, type 11 is matched explicitly here, so other unmatched
                // types only run the base handler.
                val d = owner as FragmentActivity
                if(!d.isFinishing){
                    (result as WidgetDialogPresenter).run {
                        if(loadingDialog != null){
                            // Sets the holder's unlock state to false, and only while the loading
                            // dialog is still set.
                            adHolder?.updateUnlockState(false)
                        }
                    }
                }
            }
            else -> super.onAdFailed(oid, errorMsg)
        }
    }
}
