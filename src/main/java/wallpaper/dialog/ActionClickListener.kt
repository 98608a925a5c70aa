/*
 * Routes clicks from many screens through one View.OnClickListener. The caller passes the object
 * that owns the action as target and an integer actionType. onClick picks the branch for that
 * code, casts target to the type that branch expects, then calls into that object: dialog
 * callbacks, popup dismissal, load-more retry, detail view models or a bottom sheet toggle.
 * MessageDialogFragment builds it with code 0 for its confirm button.
 */
package wallpaper.dialog

import android.view.View
import app.category.CategoryTabPopup
import app.recycler.module.LoadMoreAdapter
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chartboost.sdk.impl.e6
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.MaterialDatePicker
import com.valvobex.wallpaper.ui.detail.child.AnimDetailFragment
import com.valvobex.wallpaper.ui.detail.child.GravityDetailFragment
import com.valvobex.wallpaper.ui.detail.child.ParallaxDetailFragment
import com.valvobex.wallpaper.ui.detail.child.PhotoDetailFragment
import com.valvobex.wallpaper.ui.detail.child.VideoDetailFragment
import com.valvobex.wallpaper.ui.diy.photo.DiyPhotoActivity
import com.valvobex.wallpaper.ui.my.MyWallpaperActivity
import com.valvobex.wallpaper.ui.views.EmptyPageLayout

/**
 * target must match the type that actionType selects; a mismatched pair makes the cast in onClick
 * throw ClassCastException at click time, not at construction.
 */
class ActionClickListener(
    val target: Any,
    val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                // positiveCallback is shared companion state on MessageDialogFragment. Only when
                // it is non-null is it called and the dialog dismissed, so with no callback set
                // the confirm tap leaves the dialog open.
                MessageDialogFragment.positiveCallback?.let {
                    it()
                    com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(target as MessageDialogFragment)
                }
                Unit
            }
            1 -> {
                val popup = target as CategoryTabPopup
                // runCatching swallows any exception thrown by dismiss(true), so a failing popup does
                // not crash the click.
                runCatching {
                    with(popup) {
                        dismiss(true)
                    }
                }
            }
            2 -> {
                val layout = target as EmptyPageLayout
                layout.retryCallback?.also { it() }
                Unit
            }
            3 -> {
                val listener = target as LoadMoreAdapter
                // Only Fail and Complete move the footer back to Loading; with Loading or any
                // other status the tap is ignored.
                when (listener.loadMoreStatus) {
                    LoadMoreStatus.Fail -> {
                        // The status is set to Loading before the footer is rebound, so the rebound
                        // item sees Loading; the load-more listener is then posted on the list.
                        listener.loadMoreToLoading()
                    }
                    LoadMoreStatus.Complete -> {
                        listener.loadMoreToLoading()
                    }
                    else -> {
                    }
                }
                Unit
            }
            4 -> {
                e6.a(target as e6, v)
            }
            5 -> {
                MaxNativeAdView.b(target as MaxNativeAd, v)
            }
            6 -> {
                // The picker's header toggle click (calendar / text input); the library keeps it
                // in a private method.
                val picker = target as MaterialDatePicker<*>
                MaterialDatePicker::class.java.getDeclaredMethod("lambda\$initHeaderToggle\$0", View::class.java)
                    .apply { isAccessible = true }
                    .invoke(picker, v)
            }
            7 -> {
                // target is a val, so this bare cast smart-casts it for the next line; the same
                // pattern repeats for codes 8 to 11, each calling clickFab on its own fragment's
                // view model.
                target as AnimDetailFragment
                target.viewModel.clickFab()
            }
            8 -> {
                target as GravityDetailFragment
                target.viewModel.clickFab()
            }
            9 -> {
                target as ParallaxDetailFragment
                target.viewModel.clickFab()
            }
            10 -> {
                target as PhotoDetailFragment
                target.viewModel.clickFab()
            }
            11 -> {
                target as VideoDetailFragment
                target.viewModel.clickFab()
            }
            12 -> {
                target as DiyPhotoActivity
                // When bottomSheetBehavior is null the tap does nothing. Otherwise COLLAPSED goes
                // to EXPANDED, and every other state, including EXPANDED, HALF_EXPANDED, DRAGGING
                // or SETTLING, goes to COLLAPSED.
                with(target.bottomSheetBehavior) {
                    this?.let { behavior ->
                        when (behavior.state) {
                            BottomSheetBehavior.STATE_COLLAPSED -> behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            else -> behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }
                }
            }
            else -> {
                // Every code outside 0 to 12, such as 13 or -1, lands here and finishes
                // MyWallpaperActivity.
                target as MyWallpaperActivity
                target.finish()
            }
        }
    }
}
