/*
 * Bundles many one-line Runnable bodies into a single class: kind selects which call run makes,
 * and receiver and argument are cast to that call's parameter types only when run executes. Most
 * branches hand both values to a static helper or a listener method. A few add steps of their own:
 * resuming a coroutine without redispatch, guaranteeing a follow-up call after a task, or queueing
 * a runnable with a capacity check. An instance can sit pending on a Handler, where
 * DispatchFunction kind 0 removes it.
 */
package dispatch

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.AudioTrack
import android.os.Bundle
import android.util.LongSparseArray
import android.view.MotionEvent
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.t_2
import androidx.lifecycle.j_2
import androidx.core.content.res.ResourcesCompat.FontCallback
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.StartError
import com.chartboost.sdk.impl.qa
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.ProgressOutputStream
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.SessionEventsState
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.codeless.`ViewIndexer$schedule$indexingTask$1`
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.google.ads.mediation.bigoads.BigoAdsCustomEvent
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * All three fields are immutable, and a kind above 28 or below 0 falls to the last branch, which
 * treats receiver and argument as futures.
 */
class DispatchRunnable(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?
) : Runnable {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun run() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val continuation = receiver as CancellableContinuation<Unit>
                // Resumes the continuation on the current thread instead of dispatching it again
                // through the dispatcher. The dispatcher is the one used as the extension
                // receiver. The call is experimental API, hence the opt-in.
                with(continuation) { (argument as CoroutineDispatcher).resumeUndispatched(Unit) }
            }

            // The argument runs first and the receiver's a() is called in finally, so it follows
            // even when the runnable throws; that exception still propagates out of run.
            1 -> {
                val r = argument as Runnable
                val t = receiver as t_2
                try {
                    r.run()
                } finally {
                    t.a()
                }
            }

            // The receiver and the LongSparseArray are handed unchanged to a static helper.
            2 -> androidx.compose.ui.contentcapture.a_2.a(receiver as androidx.compose.ui.contentcapture.b_2, argument as LongSparseArray<*>)

            // If offer on the owner's d refuses the runnable, run throws IllegalStateException and
            // owner.a() is never reached; only an accepted runnable is followed by that call.
            3 -> {
                val owner = receiver as j_2
                val r = argument as Runnable
                if (!owner.d.offer(r)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                owner.a()
            }

            4 -> qa.a(receiver as StartCallback, argument as StartError)

            // The Typeface captured at construction goes straight to the callback, on whichever
            // thread runs this.
            5 -> (receiver as FontCallback).onFontRetrieved(argument as Typeface)

            // The Long argument may be null and is passed through as is.
            6 -> AppLovinFullscreenActivity.b(receiver as AppLovinFullscreenActivity, argument as Long?)

            7 -> com.applovin.impl.adview.a_2.a(receiver as com.applovin.impl.adview.a_2, argument as MotionEvent)

            8 -> com.applovin.impl.adview.a_2.t(receiver as com.applovin.impl.adview.a_2, argument as WebView)

            9 -> com.applovin.impl.adview.a_2.n(receiver as com.applovin.impl.adview.a_2, argument as AppLovinAd)

            10 -> com.applovin.impl.sdk.nativeAd.b_2.e(receiver as com.applovin.impl.sdk.nativeAd.b_2, argument as AppLovinNativeAdImpl)

            11 -> ImageViewUtils.b(receiver as ImageView, argument as Bitmap)

            12 -> AppLovinAdapterAdViewListener.a(receiver as AppLovinAdapterAdViewListener, argument as AppLovinAd)

            13 -> AccessTokenManager.c(receiver as AccessTokenManager, argument as AccessToken.AccessTokenRefreshCallback)

            14 -> FacebookSdk.d(receiver as Context, argument as String)

            15 -> GraphRequest.Companion.a(receiver as ArrayList<*>, argument as GraphRequestBatch)

            16 -> ProgressOutputStream.a(receiver as GraphRequestBatch.OnProgressCallback, argument as ProgressOutputStream)

            17 -> AppEventQueue.d(receiver as AccessTokenAppIdPair, argument  as AppEvent)

            18 -> AppEventQueue.a(receiver as AccessTokenAppIdPair, argument as SessionEventsState)

            19 -> AppEventsLoggerImpl.Companion.b(receiver as Context, argument as AppEventsLoggerImpl)

            // The helper takes the Bundle first and the String second, the reverse of the receiver
            // and argument order.
            20 -> CodelessLoggingEventListener.a(argument as Bundle, receiver as String)

            21 -> ViewIndexer.b(receiver as ViewIndexer, argument as `ViewIndexer$schedule$indexingTask$1`)

            // Here the String sits in receiver and the ViewIndexer in argument, and the helper
            // receives them in that order.
            22 -> ViewIndexer.a(receiver as String, argument as ViewIndexer)

            23 -> Task.Companion.b(receiver as ScheduledFuture<*>, argument as TaskCompletionSource<*>)

            24 -> BigoAdsCustomEvent.a(receiver as AtomicBoolean, argument as ValueCallback<*>)

            25 -> JobInfoSchedulerService.a(receiver as JobInfoSchedulerService, argument as JobParameters)

            26 -> AudioRendererEventListener.EventDispatcher.c(receiver as AudioRendererEventListener.EventDispatcher, argument as String)

            27 -> DefaultAudioSink.a(receiver as AudioTrack,argument as ConditionVariable)

            // The network type is read from the observer when run executes, not when the runnable
            // was built, so the listener gets the value current at delivery.
            28 -> (argument as NetworkTypeObserver.Listener).onNetworkTypeChanged((receiver as NetworkTypeObserver).networkType)

            else -> Util.a(receiver as SettableFuture<*>, argument as ListenableFuture<*>)
        }
    }
}
