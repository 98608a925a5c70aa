/*
 * Loads a Google rewarded interstitial ad for the controller's adId, passing
 * RewardedInterstitialLoadCallback the controller and adLoadComplete, then waits up to 8000 ms for
 * that deferred.
 */
package com.valvobex.ad.loader

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun AdLoadController.loadRewardInterstitialAd(
    activity: Activity,
    adRequest: AdRequest,
    adLoadComplete: CompletableDeferred<Unit?>
) {
    try {
        withTimeout(8000L) {
            RewardedInterstitialAd.load(
                activity,
                adId.value,
                adRequest,
                RewardedInterstitialLoadCallback(this@loadRewardInterstitialAd, adLoadComplete)
            )
            adLoadComplete.await()
        }
    } catch (e: TimeoutCancellationException) {
        reportFailure("type 3 loadRewardInterstitial  Ad loading timed out")
    } catch (e: Exception) {
        // Cancellation that is not a timeout reaches this broad clause, so it is rethrown here to
        // keep the caller's cancellation working; every other exception is reported.
        if (e is CancellationException) throw e
        reportFailure("type 3 loadRewardInterstitial  Ad loading timed out")
    }
}
