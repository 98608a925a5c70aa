/*
 * Starts loading an AppLovin MAX rewarded ad supplied by the caller and suspends on
 * adLoadComplete, which only other code completes. Without that signal the wait always ends when
 * the timeout fires.
 */
package com.valvobex.ad.loader

import com.applovin.mediation.ads.MaxRewardedAd
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun AdLoadController.loadMaxRewardVideoAd(
    rewardedAd: MaxRewardedAd,
    adLoadComplete: CompletableDeferred<Unit?>
) {
    try {
        // 8000 ms ceiling. A timeout or any other error ends in reportFailure; cancellation is rethrown.
        withTimeout(8000L) {
            rewardedAd.loadAd()
            // Awaiting after loadAd relies on the deferred not yet being completed; a reused,
            // finished one returns immediately.
            adLoadComplete.await()
        }
    } catch (e: TimeoutCancellationException) {
        reportFailure("type 11 loadMaxRewardVideo Ad loading timed out")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        reportFailure("type 11 loadMaxRewardVideo Ad loading timed out")
    }
}
