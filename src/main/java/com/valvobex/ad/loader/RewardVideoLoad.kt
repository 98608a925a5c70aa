/*
 * Loads a Google rewarded video ad with RewardedAd.load and suspends until adLoadComplete, which
 * is also handed to RewardedLoadCallback, is completed or 8000 ms pass.
 */
package com.valvobex.ad.loader

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun AdLoadController.loadRewardVideoAd(
    activity: Activity,
    adRequest: AdRequest,
    adLoadComplete: CompletableDeferred<Unit?>
) {
    try {
        withTimeout(8000L) {
            RewardedAd.load(
                activity,
                adId.value,
                adRequest,
                RewardedLoadCallback(this@loadRewardVideoAd, adLoadComplete)
            )
            adLoadComplete.await()
        }
    } catch (e: TimeoutCancellationException) {
        reportFailure("ype 1 loadRewardVideo Ad loading timed out")
    } catch (e: CancellationException) {
        // A timeout is caught above as its own subtype, so only outside cancellation arrives here,
        // and it is passed on rather than logged.
        throw e
    } catch (e: Exception) {
        reportFailure("ype 1 loadRewardVideo Ad loading timed out")
    }
}
