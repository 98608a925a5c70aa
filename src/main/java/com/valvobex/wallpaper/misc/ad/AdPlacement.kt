package com.valvobex.wallpaper.misc.ad

import adcallback.AdCallback2
import android.app.Activity
import androidx.activity.ComponentActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

/**
 * The base always receives 0 as its second argument, whatever the index.
 */
class AdPlacement(name: String, val index: Int) : AdPlacementBase(name, 0) {

    /**
     * For indexes 1, 10, 13 and 14 the base rule is ignored: 13 is always blocked and the others
     * are always allowed.
     */
    override val isAdAllowed: Boolean
        get() = when (index) {
            // daily_coins_reward
            1 -> true

            // ad_coins_reward
            10 -> true

            // more_ad_coins_reward
            13 -> false

            // gift_wallpaper_unlock
            14 -> true

            else -> super.isAdAllowed
        }

    /**
     * Returns true only when an ad was shown. For indexes 2 and 3 a skipped count and a failed
     * show both return false.
     */
    override fun showIfConnected(activity: ComponentActivity, preload: Boolean): Boolean {
        var shown = false
        when (index) {
            // detail_enter_i：按间隔和偏移计数决定是否展示
            2 -> {
                // Subscribers return before counting, so their entries never advance
                // detailEnterCount.
                if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    return false
                }
                // -1 means unset. The defaults, offset 0 and interval 1, show on every entry.
                if (detailEnterOffset == -1) {
                    detailEnterOffset = 0
                }
                if (detailEnterInterval == -1) {
                    detailEnterInterval = 1
                }
                // An interval of 0 or below, other than -1, disables this placement and also stops
                // counting.
                if (detailEnterInterval >= 1) {
                    // With offset 2 and interval 3, ads show on counts 2, 5, 8 and so on. Counts 0
                    // and 1 give a negative diff and are skipped.
                    val diff = detailEnterCount - detailEnterOffset
                    if (diff >= 0 && diff % detailEnterInterval == 0) {
                        // A failed show returns before the count increments, so the same count
                        // gets another try on the next call.
                        if (!super.showIfConnected(activity, preload)) {
                            return false
                        }
                        shown = true
                    }
                    detailEnterCount += 1
                }
            }

            // detail_exit_i：按间隔和偏移计数决定是否展示
            3 -> {
                if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    return false
                }
                if (detailExitOffset == -1) {
                    detailExitOffset = 0
                }
                if (detailExitInterval == -1) {
                    detailExitInterval = 1
                }
                if (detailExitInterval >= 1) {
                    val diff = detailExitCount - detailExitOffset
                    if (diff >= 0 && diff % detailExitInterval == 0) {
                        if (!super.showIfConnected(activity, preload)) {
                            return false
                        }
                        shown = true
                    }
                    detailExitCount += 1
                }
            }

            else -> {
                return super.showIfConnected(activity, preload)
            }
        }
        return shown
    }

    companion object {
        val CONTINUOUS_COINS_REWARD = AdPlacement("continuous_coins_reward", 0)
        val DAILY_COINS_REWARD = AdPlacement("daily_coins_reward", 1)

        val DETAIL_ENTER_I = AdPlacement("detail_enter_i", 2)
        /**
         * These counters live in the companion, so every AdPlacement shares them for the life of
         * the process. Interval and offset must be set before the first call, since -1 is replaced
         * on first use.
         */
        var detailEnterInterval = -1
        var detailEnterOffset = -1
        var detailEnterCount = 0

        val DETAIL_EXIT_I = AdPlacement("detail_exit_i", 3)
        var detailExitInterval = -1
        var detailExitOffset = -1
        var detailExitCount = 0

        val DIY_PAGE_ENTER_I = AdPlacement("diy_page_enter_i", 4)

        val DIY_EDIT_ENTER_I = AdPlacement("diy_edit_enter_i", 5)

        val DIY_PAGE_EXIT_I = AdPlacement("diy_page_exit_i", 6)

        val DIY_PREVIEW_ENTER_I = AdPlacement("diy_preview_enter_i", 7)

        val DIY_SAVE_ENTER_I = AdPlacement("diy_save_enter_i", 8)

        val SET_SUCCESS_EXIT_I = AdPlacement("set_success_exit_i", 9)

        val AD_COINS_REWARD = AdPlacement("ad_coins_reward", 10)

        val WALLPAPER_LIKE_REWARD = AdPlacement("wallpaper_like_reward", 11)

        /** The like reward slot under the name the detail screens' Java actions use. */
        @JvmField
        val wallpaperLikeReward: AdPlacement = WALLPAPER_LIKE_REWARD

        val MY_HISTORY_I = AdPlacement("my_history_i", 12)

        val MORE_AD_COINS_REWARD = AdPlacement("more_ad_coins_reward", 13)

        val GIFT_WALLPAPER_UNLOCK = AdPlacement("gift_wallpaper_unlock", 14)

        val PUSH_ENTER_I = AdPlacement("push_enter_i", 15)

        val PUSH_EXIT_I = AdPlacement("push_exit_i", 16)

        val SET_SUCCESS_ENTER_I = AdPlacement("set_success_enter_i", 17)

        val SPLASH = AdPlacement("splash", 18)

        val UNLOCK_SUCCESS_ENTER_I = AdPlacement("unlock_success_enter_i", 19)

        /** The puzzle's rewarded ads: refill health, one more hint, more props, the finish reward. */
        val PUZZLE_LIVE = AdPlacement("puzzle_live", 20)

        val PUZZLE_HINT = AdPlacement("puzzle_hint", 21)

        val PUZZLE_MORE_REWARD = AdPlacement("puzzle_more_reward", 22)

        val PUZZLE_REWARD = AdPlacement("puzzle_reward", 23)

        /**
         * The rewarded placement that unlocks one item (a widget, a theme's wallpaper) or earns
         * coins. Callers that name no placement (AdPlacement.load(...), AdPlacement.show(...))
         * mean this one: the functions below act on it.
         */
        val rewardedVideo: AdPlacement get() = AD_COINS_REWARD

        /** Drops the listener an earlier unlock left on [rewardedVideo], before a new one is set. */
        fun prepare() = AD_COINS_REWARD.reset()

        /** Makes callback the one listener of [rewardedVideo] (its load, show and reward events). */
        fun setListener(callback: AdCallback2) = AD_COINS_REWARD.setListener(callback)

        /** True when [rewardedVideo] holds a loaded ad. */
        fun isReady(): Boolean = AD_COINS_REWARD.isReady()

        /** Same as [isReady]. */
        fun isAdReady(): Boolean = AD_COINS_REWARD.isReady()

        /** Shows [rewardedVideo] over activity; false when it could not be shown. */
        fun show(activity: ComponentActivity, isAtLeastResumed: Boolean): Boolean =
            AD_COINS_REWARD.showIfConnected(activity, isAtLeastResumed)

        /** Same as [show]. */
        fun showIfConnected(activity: ComponentActivity, isAtLeastResumed: Boolean): Boolean =
            AD_COINS_REWARD.showIfConnected(activity, isAtLeastResumed)

        /** Starts loading [rewardedVideo]; the listener set before hears when it is ready. */
        fun load(activity: Activity): Boolean = AD_COINS_REWARD.load(activity)

        /**
         * Asks for [rewardedVideo] when it is not loaded yet: starts the load; the listener set
         * before (see [setListener]) puts the ad on screen from its onAdLoaded.
         */
        fun showAd(activity: Activity): Boolean = AD_COINS_REWARD.load(activity)
    }
}
