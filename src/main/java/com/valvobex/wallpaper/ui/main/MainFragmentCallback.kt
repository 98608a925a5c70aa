/*
 * One function object serves many MainFragment callbacks, and the fixed type given at construction
 * picks which branch of invoke runs on each call. The branches update the title, guide and pager
 * views, load or show ad placements, build section tabs from loaded sections, open a pushed
 * wallpaper's detail page, reschedule daily local notification alarms and route delegate intents.
 * Each branch casts the argument to the class it expects, so an instance must only receive values
 * of that class. Every branch returns Unit and reads the fragment's binding or view model, which
 * must already exist when the callback fires.
 */
package com.valvobex.wallpaper.ui.main

import pager.MainPagerAdapter
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import app.ui.listener.AdLoadCallback as AdViewCallback
import com.google.android.material.tabs.TabLayout
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.apimodel.ApiSection
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.coin.Task
import com.valvobex.wallpaper.data.model.notification.LocalNotificationTask
import com.valvobex.wallpaper.icon.fragment.TabFragmentFactory
import com.valvobex.wallpaper.misc.ad.AdPlacements
import com.valvobex.wallpaper.misc.ad.BannerAdPlacement
import com.valvobex.wallpaper.misc.ad.LoadNativeAdAction
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.notification.LocalNotificationAlarmReceiver
import com.valvobex.wallpaper.notification.PendingAlarmCanceller
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.action.DiyActionActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.MainActivityBinding
import views.ViewVisibility
import app.util.Navigation as PageLauncher
import app.util.TransientStore as SourceTracker
import androidx.navigation.fragment.NavHostFragment
import notification.NotificationHelper
import com.valvobex.wallpaper.data.model.Result as DataResult

/** Handles the callbacks MainFragment registers, selected by [type]. */
class MainFragmentCallback(val fragment: MainFragment, val type: Int) : (Any?) -> Any? {

    /**
     * Casts per branch: String? for 0, Boolean? for 4, Int for 5 and 10, a List for 7, 8 and 9,
     * and Intent for any type below 0 or above 11; a mismatched argument throws
     * ClassCastException.
     */
    override fun invoke(o: Any?): Any? {
        when (type) {
            0 -> {
                val text = o as String?
                val titleView = fragment.titleView
                // With no title view the argument is ignored; otherwise the text is set even when
                // it is null.
                if (titleView != null) {
                    titleView.text = text
                }
                return Unit
            }
            1 -> {
                val activity = fragment.requireActivity()
                PageLauncher.openCoinsCenter(activity, "main", null, 24)
                return Unit
            }
            2 -> {
                val adLayout: ViewGroup = (fragment.binding as MainActivityBinding).adLayout
                // The layout is filled only while it has no children, so repeated calls do not add
                // a second banner; a loaded banner is shown at once, otherwise the placement is
                // reset and the AdViewCallback holding the layout receives the load result.
                if (adLayout.childCount <= 0) {
                    val banner = BannerAdPlacement.MainBottomNativeBanner
                    if (banner.isLoaded()) {
                        banner.showIn(adLayout, fragment.viewLifecycleOwner.lifecycle)
                    } else {
                        banner.reset()
                        banner.setListener(AdViewCallback(7, fragment, adLayout))
                        val activity = fragment.requireActivity()
                        banner.load(activity)
                    }
                }
                return Unit
            }
            3 -> {
                val mainNative = NativeAdPlacement.MainBottomNativeBanner
                // Only requests loading when the placement is not loaded yet; this branch shows
                // nothing.
                if (!mainNative.isLoaded()) {
                    val activity = fragment.requireActivity()
                    mainNative.load(activity)
                }
                return Unit
            }
            4 -> {
                val visible = o as Boolean?
                val guideView = fragment.guideView
                if (guideView != null) {
                    // A null Boolean throws here through visible!! when the guide view exists;
                    // with no guide view the argument is never read.
                    ViewVisibility.setVisibleOrGone(guideView, visible!!)
                }
                return Unit
            }
            5 -> {
                val position = o as Int
                // reselected records whether the request targeted the page already showing, e.g.
                // current item 2 and position 2 sets it true without moving. Any exception inside
                // the block is swallowed.
                runCatching {
                    if ((fragment.binding as MainActivityBinding).viewPager.currentItem != position) {
                        fragment.reselected = false
                        (fragment.binding as MainActivityBinding).viewPager.currentItem = position
                    } else {
                        fragment.reselected = true
                    }
                }
                return Unit
            }
            6 -> {
                // Preload the ads used across the app
                val viewModel = fragment.viewModel()
                val activity = fragment.requireActivity()
                AdPlacements.homeInterstitial.load(activity)
                AdPlacements.unlockReward.load(activity)
                val repository = viewModel.repository
                // The push interstitial is requested only when the repository holds a pushed
                // wallpaper.
                if (repository.hasExistPushWallpaper()) {
                    val pushAd = AdPlacements.pushWallpaperInterstitial
                    pushAd.load(activity)
                    pushAd.load(activity)
                }
                NativeAdPlacement.WallpaperFeedNative.load(activity)
                NativeAdPlacement.ThemeDetailNative.load(activity)
                AdPlacements.successNative.load(activity)
                AdPlacements.bigPreviewNative.load(activity)
                AdPlacements.detailNative.load(activity)
                NativeAdPlacement.MainBottomNativeBanner.load(activity)
                if (viewModel.shouldLoadUnlockAd) {
                    // unlock_process_test is read from remote config once and then kept in
                    // cachedFlagF, so later runs and the preview check below reuse the first
                    // value; shouldLoadUnlockAd turns false only when the flag is true, so with
                    // false it is checked again on every run.
                    val cached = com.bumptech.glide.cachedFlagF
                    val unlockProcessTest: Boolean
                    if (cached != null) {
                        unlockProcessTest = cached
                    } else {
                        unlockProcessTest = RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test")
                        com.bumptech.glide.cachedFlagF = unlockProcessTest
                    }
                    if (unlockProcessTest) {
                        viewModel.shouldLoadUnlockAd = false
                        NativeAdPlacement.UnlockNative.load(activity)
                    }
                }
                if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    val previewNative = NativeAdPlacement.PreviewNative
                    if (!previewNative.isLoaded()) {
                        val cached = com.bumptech.glide.cachedFlagF
                        val unlockProcessTest: Boolean
                        if (cached != null) {
                            unlockProcessTest = cached
                        } else {
                            unlockProcessTest = RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test")
                            com.bumptech.glide.cachedFlagF = unlockProcessTest
                        }
                        // PreviewNative and UnlockNative load on opposite values of the same
                        // cached flag, so at most one of them is requested in a run.
                        if (!unlockProcessTest) {
                            previewNative.load(activity)
                        }
                    }
                }
                if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    var detailProcess = com.bumptech.glide.cachedIndex
                    // A cachedIndex of -1 means wp_detail_process_test has not been read yet; an
                    // empty string parses as 0, while a non-numeric string makes toInt throw
                    // NumberFormatException, which nothing here catches.
                    if (detailProcess == -1) {
                        val value = RemoteConfigHelper.getString("wp_detail_process_test")
                        var parsed = 0
                        if (value.length != 0) {
                            parsed = value.toInt()
                        }
                        com.bumptech.glide.cachedIndex = parsed
                        detailProcess = parsed
                    }
                    if (detailProcess == 0) {
                        val show = RemoteConfigHelper.getString("wallpaper_load_show")
                        // The loading native is preloaded only for detail process 0 with
                        // wallpaper_load_show exactly "1"; e.g. "1" loads it, while "0" or "" does
                        // not.
                        if (show.length > 0 && show == "1") {
                            val loadingAd = LoadNativeAdAction.LoadNative
                            if (!loadingAd.isLoaded()) {
                                loadingAd.load(activity)
                            }
                        }
                    }
                }
                // Only the current LiveData value is read; a missing time becomes 0L, which
                // isToday treats as a past day, so each check-in ad loads until a check-in is
                // recorded today.
                val lastDailyCheckIn = repository.observeLastDailyCheckInTime().value as Long?
                if (!DateUtils.isToday(lastDailyCheckIn ?: 0L)) {
                    AdPlacements.dailyCheckInAd.load(activity)
                }
                val lastContinuousCheckIn = repository.observeLastContinuousCheckInTime().value as Long?
                if (!DateUtils.isToday(lastContinuousCheckIn ?: 0L)) {
                    AdPlacements.continuousCheckInAd.load(activity)
                }
                DiyUtils.clearDiyAds(activity)
                viewModel.pendingPreloads.clear()
                return Unit
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val sections = o as List<ApiSection>?
                if (sections != null && !sections.isEmpty()) {
                    // A non-empty list swaps the loading views for the tabs; a null or empty list
                    // hides the progress bar and shows the icon, leaving the tabs hidden.
                    fragment.sections = sections
                    (fragment.binding as MainActivityBinding).progressBar.visibility = View.GONE
                    (fragment.binding as MainActivityBinding).icon.visibility = View.GONE
                    (fragment.binding as MainActivityBinding).rootLayout.visibility = View.GONE
                    (fragment.binding as MainActivityBinding).tabLayout.visibility = View.VISIBLE
                    val tabName = ArrayList<String>()
                    val fragmentList = ArrayList<TabFragmentFactory>()
                    val size = sections.size
                    // Each section gives one page factory and one tab title at the same index,
                    // e.g. three sections give factories 0, 1 and 2 and three titles, so adapter
                    // pages and tab labels line up.
                    for (index in 0 until size) {
                        val section = sections[index]
                        val key = section.key
                        fragmentList.add(TabFragmentFactory(index, key, section, 1))
                        // The localized title is used unless it is null or empty; a null fallback
                        // becomes an empty string, so the title list holds no nulls.
                        var title = if (TextUtils.isEmpty(section.localeLanguageTitle)) {
                            section.title
                        } else {
                            section.localeLanguageTitle
                        }
                        if (title == null) {
                            title = ""
                        }
                        tabName.add(title)
                    }
                    (fragment.binding as MainActivityBinding).viewPager.adapter =
                        MainPagerAdapter(fragment, fragmentList, tabName)
                    val tabLayout: TabLayout = (fragment.binding as MainActivityBinding).tabLayout
                    tabLayout.setupWithViewPager((fragment.binding as MainActivityBinding).viewPager)
                    // This must follow setupWithViewPager, which creates the tabs from the
                    // adapter; only the second tab gets the custom icon layout, and with a single
                    // section getTabAt(1) returns null and the step is skipped.
                    val tabAt = (fragment.binding as MainActivityBinding).tabLayout.getTabAt(1)
                    if (tabAt != null) {
                        tabAt.setCustomView(R.layout.tab_icon_item_layout)
                    }
                    (fragment.binding as MainActivityBinding).container.visibility = View.VISIBLE
                    // The idle handler runs when the current thread's message queue next has
                    // nothing left to process.
                    Looper.myQueue().addIdleHandler(MainFragmentIdleHandler(fragment))
                    (fragment.binding as MainActivityBinding).viewPager.addOnPageChangeListener(MainPageChangeListener(fragment))
                    (fragment.binding as MainActivityBinding).tabLayout.addOnTabSelectedListener(MainTabSelectedListener(fragment))
                } else {
                    (fragment.binding as MainActivityBinding).progressBar.visibility = View.GONE
                    (fragment.binding as MainActivityBinding).icon.visibility = View.VISIBLE
                }
                return Unit
            }
            8 -> {
                val wallpapers = o as List<*>
                // Only open a pushed wallpaper while one of these two destinations is shown
                val destination = NavHostFragment.findNavController(fragment).currentDestination
                // The detail page opens only when the current destination matches one of two fixed
                // ids; a null destination or any other id returns without action.
                if (destination == null || destination.id != 2131362771) {
                    val otherDestination = NavHostFragment.findNavController(fragment).currentDestination
                    if (otherDestination == null || otherDestination.id != 2131363357) {
                        return Unit
                    }
                }
                if (!wallpapers.isEmpty()) {
                    // Only the first wallpaper is used; a null first element is skipped, and one
                    // that is not a Wallpaper throws on the cast.
                    val wallpaper = wallpapers.getOrNull(0) as Wallpaper?
                    if (wallpaper != null) {
                        val activity = fragment.requireActivity()
                        val intent = PageLauncher.createDetailIntent(activity, "push", wallpaper)
                        intent.putExtra("has_push_wallpaper", true)
                        fragment.requireActivity().startActivity(intent)
                    }
                }
                return Unit
            }
            9 -> {
                // Reschedule the local notification alarms when the task list changed
                val applicationContext = fragment.requireContext().applicationContext
                @Suppress("UNCHECKED_CAST")
                val tasks = (o as List<LocalNotificationTask>?)!!
                // scheduledTasks holds the list scheduled last; an equal list, compared element by
                // element, does nothing and keeps the existing alarms.
                val scheduledTasks = PendingAlarmCanceller.scheduledTasks
                if (tasks != scheduledTasks) {
                    // Any change clears the record and cancels earlier alarms before scheduling
                    // again; with notifications disabled the record stays empty, so the same list
                    // is tried again on the next call.
                    scheduledTasks.clear()
                    val manager = applicationContext.getSystemService("alarm") as AlarmManager
                    PendingAlarmCanceller.cancelAll(manager)
                    val channelName = applicationContext.getString(2132017517)
                    val channelDescription = applicationContext.getString(2132017516)
                    // The channel is created with the localized name and description even when
                    // notifications turn out to be disabled.
                    NotificationHelper.createChannel(applicationContext, "local_notification", channelName, channelDescription)
                    if (NotificationHelper.areNotificationsEnabled(applicationContext)) {
                        for (task in tasks) {
                            // Only types 200, 300 and 400 map to an action; other types get no
                            // alarm but are still recorded in scheduledTasks below.
                            val action = when (task.type) {
                                200 -> "com.valvobex.wallpaper.notification.DAILY_REWARD"
                                300 -> "com.valvobex.wallpaper.notification.CHECK_IN"
                                400 -> "com.valvobex.wallpaper.notification.LUCKY_SPIN"
                                else -> null
                            }
                            val pendingIntent: PendingIntent? = if (action == null) {
                                null
                            } else {
                                val alarmIntent = Intent(applicationContext, LocalNotificationAlarmReceiver::class.java)
                                alarmIntent.action = action
                                alarmIntent.putExtra("type", task.type)
                                // The request code is the task type, so tasks of the same type map
                                // to the same PendingIntent.
                                PendingIntent.getBroadcast(applicationContext, task.type, alarmIntent, 67108864)
                            }
                            if (pendingIntent == null) {
                                continue
                            }
                            // Repeats every 86,400,000 ms, one day, from the task's trigger time,
                            // and inexact repeating lets the system shift delivery; each
                            // PendingIntent is kept so that a later change can cancel it.
                            manager.setInexactRepeating(1, task.triggerTime(), 86400000L, pendingIntent)
                            PendingAlarmCanceller.pendingIntents.add(pendingIntent)
                        }
                        scheduledTasks.addAll(tasks)
                    }
                }
                return Unit
            }
            10 -> {
                val state = o as Int
                // State 0 opens the Saved page, state 2 records "home" as the source and then
                // starts the DIY action screen, and any other value does nothing.
                if (state != 0) {
                    if (state == 2) {
                        val activity = fragment.requireActivity()
                        val intent = Intent(activity, DiyActionActivity::class.java)
                        SourceTracker.instance.put("home", "source")
                        com.bumptech.glide.AppHelpers.startActivitySafely(activity, intent)
                    }
                } else {
                    fragment.selectPage("Saved")
                }
                return Unit
            }
            11 -> {
                // The coins entry guide depends on whether the lucky spin task is valid
                val viewModel = fragment.viewModel()
                // spinTaskValid stays true only for a Success result holding a type 400 task whose
                // valid flag is set; no result, a non-Success result, no such task or an invalid
                // one give false. Items before the first type 400 match must be Tasks, or the cast
                // throws.
                val result = viewModel.taskResult.value as DataResult<*>?
                var spinTaskValid = true
                if (result != null && result is DataResult.Success<*>) {
                    var found: Any? = null
                    for (item in result.data as List<*>) {
                        if ((item as Task).type == 400) {
                            found = item
                            break
                        }
                    }
                    val task = found as Task?
                    if (task == null || !task.valid) {
                        spinTaskValid = false
                    }
                } else {
                    spinTaskValid = false
                }
                // The stored value is also published by MainPageChangeListener; the event itself
                // is forced to false while remove-ads is subscribed.
                viewModel.coinsEntryGuideSuppressed = spinTaskValid
                viewModel.coinsEntryGuideEvent.value =
                    if (SubscriptionStateHelper.isRemoveAdsSubscribed()) false else viewModel.coinsEntryGuideSuppressed
                return Unit
            }
            else -> {
                // A null action or an unknown action does nothing.
                val intent = o as Intent
                val action = intent.action
                if (action != null) {
                    if (action == "action_main_delegate_event") {
                        // The main interstitial is shown only when action_show_main_ad equals 3;
                        // an absent extra reads as -1.
                        if (intent.getIntExtra("action_show_main_ad", -1) == 3) {
                            val mainInterstitial = AdPlacements.mainInterstitial
                            val activity = fragment.requireActivity()
                            mainInterstitial.show(activity, false)
                        }
                    } else if (action == "action_main_delegate_start_my_wallpaper") {
                        val stringExtra = intent.getStringExtra("select_pager")
                        // A missing select_pager extra selects the Diy page.
                        fragment.selectPage(stringExtra ?: "Diy")
                    }
                }
                return Unit
            }
        }
    }
}
