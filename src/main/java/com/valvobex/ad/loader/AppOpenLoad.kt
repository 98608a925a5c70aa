/*
 * Starts an app-open ad load through the Google Mobile Ads SDK for the controller's adId, then
 * suspends until adLoadComplete is completed or 8000 ms elapse. A deferred that is already
 * complete makes await return at once, so each load needs a new one.
 */
package com.valvobex.ad.loader

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun AdLoadController.loadAppOpenAd(
    activity: Activity,
    adRequest: AdRequest,
    adLoadComplete: CompletableDeferred<Unit?>
) {
    try {
        withTimeout(8000L) {
            AppOpenAd.load(
                activity,
                adId.value,
                adRequest,
                AppOpenAdCallback(this@loadAppOpenAd, adLoadComplete)
            )
            adLoadComplete.await()
        }
    } catch (e: TimeoutCancellationException) {
        reportFailure("type 2 splash  Ad loading timed out")
    } catch (e: CancellationException) {
        // Rethrowing keeps cancellation of the calling coroutine from being reported as a load
        // failure.
        throw e
    } catch (e: Exception) {
        reportFailure("type 2 splash  Ad loading timed out")
    }
}
