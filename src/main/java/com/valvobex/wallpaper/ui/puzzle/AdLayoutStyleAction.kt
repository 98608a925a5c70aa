/*
 * Restyles the native ad in the puzzle screen's bottom ad layout with puzzle colour resources,
 * then tells the dialog view model whether a bottom ad exists. Each styling step is skipped when
 * its view is missing or of another type.
 */
package com.valvobex.wallpaper.ui.puzzle

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import com.google.android.gms.ads.nativead.NativeAdView

private class AdLayoutStyleAction(private val activity: PuzzleActivity) : () -> Unit {

    override fun invoke() {
        with(activity.viewBinding) {
            // Recolour the native ad in the bottom ad layout to match the puzzle screen
            try {
                (adLayout.getChildAt(0) as? NativeAdView)?.apply {
                    setBackgroundColor(
                        ContextCompat.getColor(
                            adLayout.context,
                            R.color.puzzle_ad_layout_color
                        )
                    )
                    (getChildAt(0) as? RelativeLayout)?.run {
                        val headlineView = findViewById<TextView>(R.id.adHeadline)
                        val bodyView = findViewById<TextView>(R.id.adBody)
                        headlineView?.setTextColor(
                            ContextCompat.getColor(
                                adLayout.context,
                                R.color.puzzle_ad_layout_header_color
                            )
                        )
                        bodyView?.setTextColor(
                            ContextCompat.getColor(
                                adLayout.context,
                                R.color.puzzle_ad_layout_body_color
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception while restyling is printed and swallowed, so the bottom-ad report
                // below still runs.
                e.printStackTrace()
            }
            activity.dialogViewModel.showBottomAd(activity.hasBottomAd())
        }
    }
}
