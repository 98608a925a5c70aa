/*
 * Turns a tap on a promotion card into a view-model event and an analytics record. The owner's
 * listener must be null or a WallpapersViewModel; when it is null, nothing happens, not even
 * logging. Type 0 posts the selected wallpaper. Type 1 posts an open-app event or a store event.
 * Every other type only logs "unKnown".
 */
package com.valvobex.wallpaper.ui.feed

import android.view.View
import androidx.core.os.bundleOf
import app.AppContextHolder
import com.valvobex.wallpaper.ValueHolder as Event
import com.valvobex.wallpaper.data.model.promotion.PromotionItem
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.diy.photo.PhotoPromotionAdapter

class PromotionClickListener(
    val owner: PhotoPromotionAdapter,
    val item: PromotionItem,
    val position: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel = owner.listener as WallpapersViewModel?
        if (viewModel != null) {
            val target = when (item.type) {
                0 -> {
                    // The branch value becomes the logged target; for type 0 it is the selection's
                    // string form.
                    viewModel.wallpaperState.setValue(Event(item.select))
                    item.select.toString()
                }

                1 -> {
                    // An empty application id skips both events, yet that empty id is still logged
                    // as the target.
                    if (item.applicationId.isNotEmpty()) {
                        val packageManager = AppContextHolder.getContext().packageManager
                        // Open the app when it is installed, otherwise go to its store page
                        if (com.bumptech.glide.isPackageEnabled(packageManager, item.applicationId)) {
                            viewModel.sectionState.setValue(Event(item.applicationId))
                        } else {
                            if (item.refer.isNotEmpty()) {
                                viewModel.refreshState.setValue(Event(Pair(item.applicationId, item.refer)))
                            }
                        }
                    }

                    item.applicationId
                }

                else -> {
                    "unKnown"
                }
            }

            // n is one-based: a tap at position 0 logs n = 1.
            AnalyticsLogger.logEvent(
                "page_navi",
                "card_click",
                bundleOf(Pair("n", position + 1), Pair("target", target))
            )
        }
    }
}
