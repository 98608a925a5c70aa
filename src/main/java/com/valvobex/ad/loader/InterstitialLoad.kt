/*
 * Loads an interstitial ad with the Google Mobile Ads SDK, handing InterstitialAdCallback the
 * controller and adLoadComplete, then waits up to 8000 ms for that deferred.
 */
package com.valvobex.ad.loader

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun AdLoadController.loadInterstitialAd(
    activity: Activity,
    adRequest: AdRequest,
    adLoadComplete: CompletableDeferred<Unit?>
) {
    try {
        withTimeout(8000L) {
            InterstitialAd.load(
                activity,
                adId.value,
                adRequest,
                InterstitialAdCallback(this@loadInterstitialAd, adLoadComplete)
            )
            adLoadComplete.await()
        }
    } catch (e: TimeoutCancellationException) {
        // This clause must come before the general CancellationException clause, because
        // TimeoutCancellationException extends it; in that order a timeout is reported rather than
        // rethrown.
        reportFailure("type 0 loadInterstitial Ad loading timed out")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other error during the load or the wait gets the same message as a timeout.
        reportFailure("type 0 loadInterstitial Ad loading timed out")
    }
}
