package com.valvobex.wallpaper.ui.coins

import com.valvobex.wallpaper.misc.ad.AdId
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.source.WallpapersRepository
import com.valvobex.wallpaper.misc.ad.RewardedAdListener
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedViewModel

// Kind 0 serves ContinuousCheckInViewModel, other kinds serve WallpaperLikedViewModel (the like
// reward ad): its callbacks run only while it waits for that ad (rewardPending).
class CoinsAdListener(val owner: ViewModel, val kind: Int) : RewardedAdListener() {

    /**
     * Kind 0 skips super.onAdLoaded and only refreshes the claim state.
     */
    override fun onAdLoaded(oid: String) { when (kind) {
        0 -> {
            (owner as ContinuousCheckInViewModel).refreshAdAvailability()
        }
        else -> {
            super.onAdLoaded(oid)
            val vm = owner as WallpaperLikedViewModel
            if (vm.rewardPending) {
                vm.onBeforeAd?.invoke()
            }
        }
    }}

    override fun onAdClosed(oid: String) { when (kind) {
        0 -> {
            super.onAdClosed(oid)
            val it = owner as ContinuousCheckInViewModel
            // A dismissal without a reward emits taskStatus; a rewarded one emits checkInEvent
            // with the current day count, or 0 if unknown.
            if (!isRewarded){
                it.mutableTaskStatus.value = ValueHolder(Unit)
            }else{
                it.mutableCheckInEvent.value = ValueHolder(it.continuousCheckInDays.value ?: 0)
            }
        }
        else -> {
            super.onAdClosed(oid)
            val vm = owner as WallpaperLikedViewModel
            // The reward counts only when the ad rewarded; the waiting state ends either way.
            if (vm.rewardPending) {
                vm.rewardPending = false
                if (isRewarded) vm.onReward?.invoke(1)
                vm.onAfterAd?.invoke()
            }
        }
    }}

    /**
     * Here kind 1 is the WallpaperLikedViewModel branch; kind 0 and any other kind only call super.
     */
    override fun onAdFailed(oid: String, errorMsg: String) { when (kind) {
        1 -> {
            super.onAdFailed(oid, errorMsg)
            val vm = owner as WallpaperLikedViewModel
            // No ad: the waiting state ends without a reward.
            if (vm.rewardPending) {
                vm.rewardPending = false
                vm.onAfterAd?.invoke()
            }
        }
        else -> {
            super.onAdFailed(oid, errorMsg)
        }
    }}

    override fun onAdRewarded(oid: String, adId: AdId) { when (kind) {
        0 -> {
            super.onAdRewarded(oid, adId)
            val vm = owner as ContinuousCheckInViewModel
            // coinsEarned is set by claimTask before the ad is shown; it is 0 if never set.
            val coins = vm.coinsEarned.value?:0
            val repo: WallpapersRepository = vm.repository
            repo.saveCoins(coins)
            // Coins are saved before the check-in is recorded, the same order as the no-ad path in
            // claimTask.
            repo.continuousCheckIn()
        }
        else -> super.onAdRewarded(oid, adId)
    }}

    override fun onAdShown(oid: String, adId: AdId) { when (kind) {
        0 -> {
            super.onAdShown(oid, adId)
            (owner as ContinuousCheckInViewModel).refreshAdAvailability()
        }
        else -> super.onAdShown(oid, adId)
    }}
}
