/*
 * Handles rewarded-ad events for the four coin slots that the coins center registers. Each branch,
 * chosen by kind, writes into the shared CoinsCenterViewModel. A reward saves the coins and adds
 * them to pendingCoins. On close, the chain either continues by posting moreAdRewardEvent with the
 * running sessionCoins, rewardCode and rewardRound, or it ends by resetting those counters and
 * animating the buffered coins. The extra ad (kind 2) pays whatever lastGrantedCoins the previous
 * grant left behind.
 */
package com.valvobex.wallpaper.ui.coins

import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.args.CoinMoreReportArgs
import com.valvobex.wallpaper.misc.ad.RewardedAdListener

import com.valvobex.wallpaper.misc.ad.AdId

// kind: 0 continuous check-in, 1 daily check-in, 2 extra reward ad, 3 ad coins
class CoinsAdCallback(private val viewModel: CoinsCenterViewModel, private val kind: Int) : RewardedAdListener() {
    /**
     * Refreshes the availability LiveData for this slot. Kind 2 has no such LiveData, so it falls
     * back to the base handling.
     */
    override fun onAdLoaded(oid: String) {
        when (kind) {
            0 -> viewModel.updateContinuousCheckInAvailable()
            1 -> viewModel.updateDailyCheckInAvailable()
            3 -> viewModel.updateAdCoinsAvailable()
            else -> super.onAdLoaded(oid)
        }
    }

    /**
     * Every kind saves coins to the repository at once but only buffers them in pendingCoins, so
     * the balance animation runs once when the ad chain ends in onAdClosed.
     */
    override fun onAdRewarded(oid: String, adId: AdId) {
        when (kind) {
            0 -> {
                super.onAdRewarded(oid, adId)
                val vm = viewModel
                // The reward of today's 7-day check-in (kept in continuousCheckInDays by the coins
                // center), or 0 while that LiveData has no value.
                val days = vm.continuousCheckInDaysData.value ?: 0
                vm.wallpapersRepository.saveCoins(days)
                vm.wallpapersRepository.continuousCheckIn()
                vm.lastGrantedCoins = days
                vm.pendingCoins += days
            }
            1 -> {
                super.onAdRewarded(oid, adId)
                val vm = viewModel
                // dailyCoinsReward and adCoinsReward are plain fields read at reward time, so they
                // must already hold the amount to grant.
                val reward = vm.dailyCoinsReward
                vm.wallpapersRepository.saveCoins(reward)
                vm.wallpapersRepository.dailyCheckIn()
                vm.pendingCoins += reward
                vm.lastGrantedCoins = reward
            }
            2 -> {
                super.onAdRewarded(oid, adId)
                val vm = viewModel
                // Grants the previous amount again and leaves lastGrantedCoins unchanged, so every
                // further extra ad pays that same amount. For example, a 20-coin daily check-in
                // plus one extra ad saves 40 in total.
                vm.wallpapersRepository.saveCoins(vm.lastGrantedCoins)
                vm.pendingCoins += vm.lastGrantedCoins
            }
            else -> {
                super.onAdRewarded(oid, adId)
                val vm = viewModel
                val reward = vm.adCoinsReward
                vm.wallpapersRepository.saveCoins(reward)
                vm.pendingCoins += reward
                vm.lastGrantedCoins = reward
            }
        }
    }

    /**
     * Once the ad is shown, this refreshes the slot's availability and posts adDismissedEvent;
     * kind 2 only calls the base.
     */
    override fun onAdShown(oid: String, adId: AdId) {
        when (kind) {
            0 -> {
                super.onAdShown(oid, adId)
                val vm = viewModel
                vm.updateContinuousCheckInAvailable()
                vm.adDismissedEvent.value = ValueHolder(Unit)
            }
            1 -> {
                super.onAdShown(oid, adId)
                val vm = viewModel
                vm.updateDailyCheckInAvailable()
                vm.adDismissedEvent.value = ValueHolder(Unit)
            }
            3 -> {
                super.onAdShown(oid, adId)
                val vm = viewModel
                vm.updateAdCoinsAvailable()
                vm.adDismissedEvent.value = ValueHolder(Unit)
            }
            else -> super.onAdShown(oid, adId)
        }
    }

    override fun onAdClosed(oid: String) {
        when (kind) {
            0 -> {
                super.onAdClosed(oid)
                val vm = viewModel
                // isRewarded is the base listener's flag for this ad. The chain continues only if
                // this ad paid out and the extra-coins slot is ready; otherwise it ends here.
                if (isRewarded && CoinsCenterViewModel.isMoreAdCoinsEnabled()) {
                    vm.sessionCoins += vm.continuousCheckInDaysData.value ?: 0
                    // rewardCode marks the task that started the chain (300 continuous, 200 daily,
                    // 100 ad coins), and rewardRound restarts at 1.
                    vm.rewardCode = 300
                    vm.rewardRound = 1
                    vm.moreAdRewardEvent.value = ValueHolder(CoinMoreReportArgs(vm.reportSource, vm.rewardCode, vm.sessionCoins, vm.rewardRound, vm.coinsBalance.value ?: 0, vm.reportExtras))
                } else {
                    // Ending the chain clears sessionCoins and plays the balance animation once
                    // for everything buffered in pendingCoins. The buffer is then cleared so it is
                    // not replayed.
                    vm.sessionCoins = 0
                    vm.rewardFailedEvent.value = ValueHolder(Unit)
                    if (vm.pendingCoins > 0) {
                        vm.startBalanceAnimation(vm.pendingCoins)
                        vm.pendingCoins = 0
                    }
                }
            }
            1 -> {
                super.onAdClosed(oid)
                val vm = viewModel
                if (isRewarded && CoinsCenterViewModel.isMoreAdCoinsEnabled()) {
                    vm.sessionCoins += vm.dailyCoinsReward
                    vm.rewardCode = 200
                    vm.rewardRound = 1
                    vm.moreAdRewardEvent.value = ValueHolder(CoinMoreReportArgs(vm.reportSource, vm.rewardCode, vm.sessionCoins, vm.rewardRound, vm.coinsBalance.value ?: 0, vm.reportExtras))
                } else {
                    vm.sessionCoins = 0
                    vm.coinsRewardEvent.value = ValueHolder(Unit)
                    if (vm.pendingCoins > 0) {
                        vm.startBalanceAnimation(vm.pendingCoins)
                        vm.pendingCoins = 0
                    }
                }
            }
            2 -> {
                super.onAdClosed(oid)
                val vm = viewModel
                if (isRewarded && CoinsCenterViewModel.isMoreAdCoinsEnabled()) {
                    vm.sessionCoins += vm.lastGrantedCoins
                    // rewardCode stays as the first ad set it while the round counts up. After a
                    // 20-coin daily check-in and one extra ad, the report carries sessionCoins 40
                    // and round 2.
                    vm.rewardRound++
                    vm.moreAdRewardEvent.value = ValueHolder(CoinMoreReportArgs(vm.reportSource, vm.rewardCode, vm.sessionCoins, vm.rewardRound, vm.coinsBalance.value ?: 0, vm.reportExtras))
                } else {
                    vm.sessionCoins = 0
                    // Only the extra ad also resets rewardCode and rewardRound when the chain
                    // ends.
                    vm.rewardCode = 0
                    vm.rewardRound = 0
                    if (vm.pendingCoins > 0) {
                        vm.startBalanceAnimation(vm.pendingCoins)
                        vm.pendingCoins = 0
                    }
                }
            }
            else -> {
                val vm = viewModel
                if (isRewarded && CoinsCenterViewModel.isMoreAdCoinsEnabled()) {
                    vm.sessionCoins += vm.adCoinsReward
                    vm.rewardCode = 100
                    vm.rewardRound = 1
                    vm.moreAdRewardEvent.value = ValueHolder(CoinMoreReportArgs(vm.reportSource, vm.rewardCode, vm.sessionCoins, vm.rewardRound, vm.coinsBalance.value ?: 0, vm.reportExtras))
                } else {
                    vm.sessionCoins = 0
                    if (vm.pendingCoins > 0) {
                        vm.startBalanceAnimation(vm.pendingCoins)
                        vm.pendingCoins = 0
                    }
                }
            }
        }
    }
}
