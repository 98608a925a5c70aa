/*
 * Builds the ordered list of drawer rows and holds the click handlers those rows call. build
 * interleaves icon rows with DrawerEmptyAction separators, adds one VersionItem, takes most labels
 * from the current activity's resources, and leaves out the coin row for remove-ads subscribers.
 * Every handler first sets firstMutable on the view model, then either sets one more of its
 * numbered fields or opens an external page, and four of them also log an event. The list depends
 * on ActivityHolder holding a live activity, and without one build yields an empty list.
 */
package com.valvobex.wallpaper.ui.drawer

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import com.bumptech.glide.openPlayStore
import com.bumptech.glide.openUrl
import com.valvobex.wallpaper.ActivityHolder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import java.util.Locale

object DrawerItemsBuilder {
    fun build(viewModel: DrawerViewModel): List<DrawerItem> {
        // The DIY entry and a separator lead the list, and later separators split the remaining
        // rows into groups.
        val items = ArrayList<DrawerItem>()
        items.add(DrawerDiyItem)
        items.add(DrawerEmptyAction.INSTANCE)
        val activity = ActivityHolder.activityRef?.get()
        // A missing, finishing or destroyed activity discards everything added so far and returns
        // an empty list, which the refresher then publishes as the drawer's rows.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return emptyList()
        }
        // First entry of AppCompat's per-app locale list; it is null when no app language is set,
        // and the device default language is used instead.
        val locale = AppCompatDelegate.getApplicationLocales().get(0)
        // The language code doubles as the fallback text of the lookups below.
        val language = locale?.language ?: Locale.getDefault().language
        items.add(
            DrawerIconItem(
                viewModel.getDrawable(2131231495),
                activity.resources.getText(2132017863, language)
            ) {
                onSubscribeClick(viewModel, it)
            }
        )
        // The subscription state is read once per build, so the coin row appears or disappears
        // only when the list is rebuilt.
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            items.add(
                DrawerIconItem(
                    viewModel.getDrawable(2131231489),
                    activity.resources.getText(2132017473, language)
                ) {
                    onGetCoinsClick(viewModel, it)
                }
            )
        }
        items.add(DrawerEmptyAction.INSTANCE)
        items.add(
            DrawerIconItem(
                viewModel.getDrawable(2131231491),
                activity.resources.getText(2132017733, language)
            ) {
                onHistoryClick(viewModel, it)
            }
        )
        items.add(
            DrawerIconItem(
                viewModel.getDrawable(2131231488),
                activity.resources.getText(2132017337, language)
            ) {
                onDiyClick(viewModel, it)
            }
        )
        items.add(DrawerEmptyAction.INSTANCE)
        items.add(
            DrawerIconItem(
                viewModel.getDrawable(2131231494),
                activity.resources.getText(2132017807, language)
            ) {
                onRateClick(viewModel, it)
            }
        )
        items.add(
            DrawerIconItem(
                viewModel.getDrawable(2131231496),
                activity.resources.getText(2132017913, language)
            ) {
                onOpenAppClick(viewModel, it)
            }
        )
        items.add(
            DrawerIconItem(
                viewModel.getDrawable(2131231493),
                activity.resources.getText(2132017780, language)
            ) {
                onPrivacyPolicyClick(viewModel, it)
            }
        )
        // The version row carries only the formatted string and has no click handler.
        items.add(
            VersionItem(
                viewModel.getApplication<WallpaperApplication>().getString(
                    R.string.version, "1.9.70"
                )
            )
        )
        items.add(DrawerEmptyAction.INSTANCE)
        // These last three labels come from the application context's getString, without the
        // language fallback used above.
        items.add(
            DrawerIconItem(
                viewModel.getDrawable(2131231498),
                viewModel.getApplication<WallpaperApplication>().getString(
                    2132017894
                )
            ) {
                onItemSevenClick(viewModel, it)
            }
        )
        items.add(
            DrawerIconItem(
                viewModel.getDrawable(2131231492),
                viewModel.getApplication<WallpaperApplication>().getString(
                    2132017893
                )
            ) {
                onItemEightClick(viewModel, it)
            }
        )
        items.add(
            DrawerIconItem(
                viewModel.getDrawable(2131231490),
                viewModel.getApplication<WallpaperApplication>().getString(
                    2132017892
                )
            ) {
                onItemNineClick(viewModel, it)
            }
        )
        return items
    }

    @JvmStatic
    fun onItemEightClick(viewModel: DrawerViewModel, view: View) {
        // Every handler assigns firstMutable first, so it is set for every row, ahead of that
        // row's own field or external page.
        viewModel.firstMutable.value = ValueHolder(Unit)
        viewModel.fifthMutable.value = ValueHolder(Unit)
    }

    @JvmStatic
    fun onItemSevenClick(viewModel: DrawerViewModel, view: View) {
        viewModel.firstMutable.value = ValueHolder(Unit)
        viewModel.sixthMutable.value = ValueHolder(Unit)
    }

    @JvmStatic
    fun onPrivacyPolicyClick(viewModel: DrawerViewModel, view: View) {
        val context = view.context
        viewModel.firstMutable.value = ValueHolder(Unit)
        openUrl(context, "https://wallpaper-app.example/privacy_policy.html")
    }

    @JvmStatic
    fun onSubscribeClick(viewModel: DrawerViewModel, view: View) {
        viewModel.firstMutable.value = ValueHolder(Unit)
        // The payload is the remove-ads state read at click time, not at build time, so the
        // observer gets the current value.
        viewModel.ninthMutable.value = ValueHolder(SubscriptionStateHelper.isRemoveAdsSubscribed())
    }

    @JvmStatic
    fun onHistoryClick(viewModel: DrawerViewModel, view: View) {
        viewModel.firstMutable.value = ValueHolder(Unit)
        viewModel.thirdMutable.value = ValueHolder(Unit)
        AnalyticsLogger.logEvent("navi","history_click", null)
    }

    @JvmStatic
    fun onDiyClick(viewModel: DrawerViewModel, view: View) {
        viewModel.firstMutable.value = ValueHolder(Unit)
        viewModel.eighthMutable.value = ValueHolder(Unit)
        // This row reports through ReportEvents, whereas the history, rate and coin rows use
        // AnalyticsLogger.
        ReportEvents.logLayoutItem("navi","diy_click")
    }

    @JvmStatic
    fun onRateClick(viewModel: DrawerViewModel, view: View) {
        viewModel.firstMutable.value = ValueHolder(Unit)
        viewModel.fourthMutable.value = ValueHolder(Unit)
        AnalyticsLogger.logEvent("navi","rate_click", null)
    }

    @JvmStatic
    fun onItemNineClick(viewModel: DrawerViewModel, view: View) {
        viewModel.firstMutable.value = ValueHolder(Unit)
        viewModel.seventhMutable.value = ValueHolder(Unit)
    }

    @JvmStatic
    fun onOpenAppClick(viewModel: DrawerViewModel, view: View) {
        val context = view.context
        viewModel.firstMutable.value = ValueHolder(Unit)
        // A false result from openPlayStore shows a long market_install_tip toast on the
        // application context instead.
        if (!openPlayStore(context, "com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k", null)
        ) {
            Toast.makeText(
                context.applicationContext,
                R.string.market_install_tip, Toast.LENGTH_LONG
            ).show()
        }
    }

    @JvmStatic
    fun onGetCoinsClick(viewModel: DrawerViewModel, view: View) {
        viewModel.firstMutable.value = ValueHolder(Unit)
        viewModel.secondMutable.value = ValueHolder(Unit)
       AnalyticsLogger.logEvent("navi","get_coins_click", null)
    }
}
