package com.valvobex.wallpaper.ui.detail

import androidx.core.os.bundleOf
import app.base.BaseBottomSheetDialogFragment
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.apply.DialogDiyNewFragment
import com.valvobex.wallpaper.ui.diy.apply.DialogDiyWallpaperSetAsAbFragment
import com.valvobex.wallpaper.ui.setas.DialogWallpaperSetAsAbFragment
import com.valvobex.wallpaper.ui.setas.TpWallpaperSetFragment
import com.valvobex.wallpaper.ui.setas.TpWallpaperSetLambda
import views.setInvisible
import views.setVisible

/**
 * Switches a set-as screen into its progress state: shows the progress bar, hides the
 * "set as wallpaper" label and, unless [keepGroup] is set, the option group.
 * [kind] selects which screen [target] is.
 */
class SetAsProgressCallback(
    val target: BaseBottomSheetDialogFragment,
    val keepGroup: Boolean,
    val kind: Int
) : (Unit) -> Unit {

    /**
     * kind must match the class of target: 0 DialogWallpaperNewSetAsFragment, 1
     * DialogDiyNewFragment, 2 DialogDiyWallpaperSetAsAbFragment, 3 DialogWallpaperSetAsAbFragment,
     * any other value TpWallpaperSetFragment. A mismatch makes the cast throw ClassCastException.
     */
    override fun invoke(p1: Unit) {
        when (kind) {
            0 -> {
                with(DialogWallpaperNewSetAsFragment.Companion) {
                    with(target as DialogWallpaperNewSetAsFragment) {
                        // The three visibility changes are the same in every branch and only the
                        // binding type differs, so a change here must be repeated in all five.
                        binding.progressBar.setVisible()
                        binding.setAsWallpaperTV.setInvisible()
                        // With keepGroup true, the option group stays visible beside the progress
                        // bar and only the label is hidden.
                        if (!keepGroup) {
                            binding.groupSet.setInvisible()
                        }
                    }
                }
            }
            1 -> {
                with(DialogDiyNewFragment.Companion) {
                    with(target as DialogDiyNewFragment) {
                        binding.progressBar.setVisible()
                        binding.setAsWallpaperTV.setInvisible()
                        if (!keepGroup) {
                            binding.groupSet.setInvisible()
                        }
                    }
                }
            }
            2 -> {
                with(DialogDiyWallpaperSetAsAbFragment.Companion) {
                    with(target as DialogDiyWallpaperSetAsAbFragment) {
                        binding.progressBar.setVisible()
                        binding.setAsWallpaperTV.setInvisible()
                        if (!keepGroup) {
                            binding.groupSet.setInvisible()
                        }
                    }
                }
            }
            3 -> {
                with(DialogWallpaperSetAsAbFragment.Companion) {
                    with(target as DialogWallpaperSetAsAbFragment) {
                        binding.progressBar.setVisible()
                        binding.setAsWallpaperTV.setInvisible()
                        if (!keepGroup) {
                            binding.groupSet.setInvisible()
                        }
                    }
                }
            }
            else -> {
                // Negative kinds and kinds above 3 all land here, so this cast fails for any
                // target that is not a TpWallpaperSetFragment.
                with(TpWallpaperSetFragment.Companion) {
                    with(target as TpWallpaperSetFragment) {
                        binding.progressBar.setVisible()
                        binding.setAsWallpaperTV.setInvisible()
                        if (!keepGroup) {
                            binding.groupSet.setInvisible()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Applies [wallpaper] from the theme wallpaper sheet: switches the sheet into its progress
         * state (the kind for TpWallpaperSetFragment) and runs the tapped button's action
         * (TpWallpaperSetLambda kinds 1-3: target 1 home by type, 2 lock screen, 3 both); the result
         * comes back through the sheet's set result. The tap is logged with subType, setType,
         * sourceTag and the title the success page shows.
         */
        @JvmStatic
        fun invoke(
            fragment: TpWallpaperSetFragment,
            wallpaper: Wallpaper,
            subType: String,
            target: Int,
            setType: String,
            sourceTag: String,
            title: String,
            keepGroup: Boolean
        ) {
            SetAsProgressCallback(fragment, keepGroup, 4).invoke(Unit)
            ReportEvents.logEvent("theme_setpage", "click", bundleOf(
                "name" to wallpaper.title,
                "sub_type" to subType,
                "set_type" to setType,
                "source" to sourceTag,
                "title" to title
            ))
            val button = when (target) {
                2 -> fragment.binding.flagLock
                3 -> fragment.binding.flagHomeLock
                else -> fragment.binding.flagHome
            }
            TpWallpaperSetLambda(fragment, target.coerceIn(1, 3)).invoke(button)
        }
    }
}
