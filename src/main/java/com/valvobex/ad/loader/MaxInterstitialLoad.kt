/*
 * Loads an AppLovin MAX interstitial that the caller has already created, then waits up to 8000 ms
 * for adLoadComplete. Nothing here completes the deferred, so other code must complete it, or the
 * wait ends in a timeout.
 */
package com.valvobex.ad.loader

import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun AdLoadController.loadMaxInterstitialAd(
    interstitialAd: MaxInterstitialAd,
    adLoadComplete: CompletableDeferred<Unit?>
) {
    try {
        withTimeout(8000L) {
            interstitialAd.loadAd()
            adLoadComplete.await()
        }
    } catch (e: TimeoutCancellationException) {
        reportFailure("type 10 loadMaxInterstitial Ad loading timed out")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        reportFailure("type 10 loadMaxInterstitial Ad loading timed out")
    }
}
