package com.valvobex.wallpaper.ui.coins

import com.valvobex.wallpaper.misc.ad.AdId
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.source.WallpapersRepository
import com.valvobex.wallpaper.misc.ad.RewardedAdListener
import com.valvobex.wallpaper.ui.my.like.LikeViewModel

// Kind 0 serves ContinuousCheckInViewModel, other kinds serve LikeViewModel.
class CoinsAdListener(val owner: ViewModel, val kind: Int) : RewardedAdListener() {

    /**
     * Kind 0 skips super.onAdReady and only refreshes the claim state.
     */
    override fun onAdReady(oid: String) { when (kind) {
        0 -> {
            (owner as ContinuousCheckInViewModel).refreshAdAvailability()
        }
        else -> {
            super.onAdReady(oid)
            val vm = owner as LikeViewModel
            if(vm.isAdEnabled && vm.isLiked){
                vm.onAdShown?.invoke()
            }
        }
    }}

    override fun onDismissed(oid: String) { when (kind) {
        0 -> {
            super.onDismissed(oid)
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
            super.onDismissed(oid)
            val vm = owner as LikeViewModel
            if(vm.isAdEnabled){
                vm.onDismissed?.invoke(isRewarded)
            }
        }
    }}

    /**
     * Here kind 1 is the LikeViewModel branch; kind 0 and any other kind only call super.
     */
    override fun onAdFailedToLoad(oid: String, errorMsg: String) { when (kind) {
        1 -> {
            super.onAdFailedToLoad(oid, errorMsg)
            val vm = owner as LikeViewModel
            if(vm.isAdEnabled && vm.isLiked){
                vm.onAdFailed?.invoke()
                // refresh runs only when ads are enabled and the item is liked.
                vm.refresh()
            }
        }
        else -> {
            super.onAdFailedToLoad(oid, errorMsg)
        }
    }}

    override fun onRewarded(oid: String, adId: AdId) { when (kind) {
        0 -> {
            super.onRewarded(oid, adId)
            val vm = owner as ContinuousCheckInViewModel
            // coinsEarned is set by claimTask before the ad is shown; it is 0 if never set.
            val coins = vm.coinsEarned.value?:0
            val repo: WallpapersRepository = vm.repository
            repo.saveCoins(coins)
            // Coins are saved before the check-in is recorded, the same order as the no-ad path in
            // claimTask.
            repo.continuousCheckIn()
        }
        else -> super.onRewarded(oid, adId)
    }}

    override fun onRewardShown(oid: String, adId: AdId) { when (kind) {
        0 -> {
            super.onRewardShown(oid, adId)
            (owner as ContinuousCheckInViewModel).refreshAdAvailability()
        }
        else -> super.onRewardShown(oid, adId)
    }}
}
