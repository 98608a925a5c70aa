package com.valvobex.wallpaper.ui.detail

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import views.setVisible
import com.valvobex.wallpaper.misc.ad.AdPlacement
import kotlinx.coroutines.launch
import app.util.z_2

/**
 * kind 0 expects a WallpaperPreviewActivity owner and a View argument. Any other kind expects a
 * UnlockDialog and a TextView. Wrong types throw ClassCastException.
 */
class UnlockClickAction(
    private val owner: Any,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> onDownloadClick(owner as WallpaperPreviewActivity, p1 as View)
            else -> {
                val view = p1 as TextView
                val dialog = owner as UnlockDialog
                val manager = dialog.requireContext().getSystemService("connectivity") as ConnectivityManager
                var info: NetworkInfo? = null
                try {
                    info = manager.activeNetworkInfo
                } catch (e: Exception) {
                    // treated as offline
                }
                if (info != null && info.isConnected) {
                    // INVISIBLE keeps the button's space, so the progress bar appears without
                    // shifting the layout.
                    view.visibility = View.INVISIBLE
                    dialog.binding.progressLoading.setVisible()
                    dialog.lifecycleScope.launch {
                        dialog.reportUnlockClick()
                    }
                    val ad = AdPlacement.AD_COINS_REWARD
                    ad.preloadAd()
                    // The callback is attached before show or load so this attempt's results reach
                    // unlockCallback. A ready ad is shown at once; otherwise loading starts.
                    ad.setAdCallback(dialog.unlockCallback)
                    if (ad.isReady()) {
                        ad.showIfConnected(dialog.requireActivity(), false)
                    } else {
                        ad.load(dialog.requireActivity())
                    }
                } else {
                    z_2.X(dialog)
                }
                Unit
            }
        }
    }
}
