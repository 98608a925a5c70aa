/*
 * Reacts to an ad visibility flag. True shows the presenter's ad once the loading dialog is
 * resumed, and false hides the ad container and clears the ad holder's unlocked state.
 */
package com.valvobex.wallpaper.widget.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.util4.AppUtils

class WidgetVisibilityCallback(private val dialog: WidgetDialogPresenter) :
    (Boolean?) -> Unit {
    override fun invoke(isVISIBLE: Boolean?) {
        if (isVISIBLE == true) {
            if (dialog.loadingDialog?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
                dialog.showAd()
            } else {
                // When the loading dialog is not resumed yet, showAd waits until it is. A null
                // loading dialog means nothing is shown.
                dialog.loadingDialog?.lifecycleScope?.launchWhenResumed {
                    dialog.showAd()
                }
            }
        }else if (isVISIBLE == false){
            dialog.binding?.let { AppUtils.setGone(it.adContainer) }
            dialog.adHolder?.unlockedState?.value = null
        }
    }
}
