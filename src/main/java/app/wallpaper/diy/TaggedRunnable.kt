/*
 * Wraps one deferred call in a Runnable. A numeric tag chosen at construction picks which static
 * helper run() invokes, and three untyped slots carry that helper's arguments. Those arguments are
 * cast back to concrete types only when run() executes. The fields never change after
 * construction, so an instance can be built now and run whenever the receiver of the Runnable
 * chooses. Most branches pass arg2, arg1 and arg3 in that order. A tag paired with arguments of
 * the wrong types fails only at run time, with a cast exception from the matching branch.
 */
package app.wallpaper.diy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.C0_2
import androidx.fragment.app.E0_2
import androidx.fragment.app.J0_2
import androidx.fragment.app.n_2
import androidx.fragment.app.x0_2

import com.applovin.impl.a1_2
import com.applovin.impl.d5_2
import com.applovin.impl.g4_2
import com.applovin.impl.l2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.q0
import com.applovin.impl.q4_2
import com.applovin.impl.r4
import com.applovin.impl.s3_2
import com.applovin.impl.sdk.j_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.u0_2
import com.applovin.impl.x7
import com.applovin.impl.y1_2
import com.applovin.impl.z1_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.appsflyer.internal.AFb1rSDK
import com.appsflyer.internal.AFd1fSDK
import com.appsflyer.internal.AFi1eSDK
import com.appsflyer.internal.AFj1sSDK
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.AdCallback
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.util.Util
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.valvobex.wallpaper.ui.diy.make.DiyMakeView
import kotlin.jvm.internal.Ref
import nativead.NativeAdItem
import java.util.concurrent.Callable
import java.util.concurrent.Executor

class TaggedRunnable : Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 each have their own branch, and any other value,
     * negative ones included, falls to the last branch, which calls Util.b.
     */
    val tag: Int
    /**
     * Typed Any? so one class can carry arguments for every branch; which concrete type each slot
     * must hold depends entirely on tag.
     */
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?

    constructor(sdk: j_2?, bitmap: Bitmap?, imageView: ImageView?) {
        tag = 16
        arg1 = sdk
        arg2 = bitmap
        arg3 = imageView
    }

    /**
     * Parameters come in the order arg2, tag, arg1, arg3, not slot order, so callers must follow
     * it: TaggedRunnable(bitmap, 0, uri, view) makes run() call DiyMakeView.addImageLayer(bitmap,
     * uri, view).
     */
    constructor(arg2: Any?, tag: Int, arg1: Any?, arg3: Any?) {
        this.tag = tag
        this.arg2 = arg2
        this.arg1 = arg1
        this.arg3 = arg3
    }

    override fun run() {
        when (tag) {
            // Only the bitmap may be null; the uri and the view are cast to non-null types, so a
            // null in arg1 or arg3 throws before addImageLayer is reached.
            0 -> DiyMakeView.addImageLayer(arg2 as Bitmap?, arg1 as Uri, arg3 as DiyMakeView)
            1 -> {
                val container = arg2 as ViewGroup
                val animationInfo = arg3 as androidx.fragment.app.d_2
                // The container first ends the transition it was holding for the view in arg1, and
                // only then is the animation info handed to the object reached through its nested
                // c.a references.
                container.endViewTransition(arg1 as View?)
                animationInfo.c.a.c(animationInfo)
            }
            2 -> {
                val transition = arg3 as n_2
                val inFragment = (arg2 as J0_2).c
                val outFragment = (arg1 as J0_2).c
                // transition.n is read as a map from shared element names to views, as the key and
                // value copies below require.
                val isPop = transition.o
                val sharedElements = transition.n
                val impl: C0_2 = x0_2.a
                // On a pop the callback comes from the outgoing fragment (arg1); otherwise it
                // comes from the incoming one (arg2). It hears the end of the shared elements.
                val callback = if (isPop) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
                // Keys and values are copied from the same map, so names and views line up by
                // index in the two lists. The snapshot argument is always null, and nothing is
                // called when the chosen fragment has no callback.
                callback?.onSharedElementEnd(ArrayList<String>(sharedElements.keys), ArrayList<View>(sharedElements.values), null)
            }
            // Only arg3 and arg1 are used; arg2 is ignored for this tag.
            3 -> E0_2.j(arg3 as Rect?, arg1 as View?)
            4 -> com.chartboost.sdk.impl.d_2.a(arg2 as AdCallback?, arg1 as Ad?, arg3 as String?)
            5 -> a1_2.c(
                    arg2 as a1_2,
                    arg1 as com.applovin.impl.sdk.ad.b_2,
                    arg3 as NativeAdItem
            )
            6 -> a1_2.a(
                    arg2 as a1_2,
                    arg1 as List<*>,
                    arg3 as NativeAdItem
            )
            7 -> com.applovin.impl.adview.a_2.m(
                    arg2 as com.applovin.impl.adview.a_2,
                    arg1 as String,
                    arg3 as String
            )
            8 -> d5_2.e(
                    arg2 as d5_2,
                    arg1 as r4,
                    arg3 as q4_2.a_2
            )
            9 -> g4_2.a(
                    arg2 as g4_2,
                    arg1 as Executor,
                    arg3 as g4_2.b_2
            )
            10 -> l2.B(
                    arg2 as MaxAdReviewListener,
                    arg1 as String,
                    arg3 as MaxAd
            )
            11 -> MaxAdViewImpl.m(
                    arg2 as MaxAdViewImpl,
                    arg1 as com.applovin.impl.mediation.ads.a_2.a_3,
                    arg3 as com.applovin.impl.mediation.d_2.b_2
            )
            12 -> MaxFullscreenAdImpl.b_2.a(
                    arg2 as MaxFullscreenAdImpl.b_2,
                    arg1 as String,
                    arg3 as MaxError
            )
            13 -> s3_2.d(
                    arg2 as s3_2,
                    arg1 as String,
                    arg3 as Runnable
            )
            14 -> s3_2.g(
                    arg2 as s3_2,
                    arg1 as View,
                    arg3 as List<*>
            )
            15 -> com.applovin.impl.sdk.network.b_2.e(
                    arg2 as com.applovin.impl.sdk.network.b_2,
                    arg1 as com.applovin.impl.sdk.network.d_2,
                    arg3 as AppLovinPostbackListener
            )
            // The only branch that passes arg1 before arg2, matching the dedicated three-argument
            // constructor.
            16 -> ImageViewUtils.g(
                    arg1 as j_2,
                    arg2 as Bitmap,
                    arg3 as ImageView
            )
            17 -> u0_2.b(
                    arg2 as u0_2,
                    arg1 as q0,
                    arg3 as Activity
            )
            // Every cast here is nullable, so null slots reach x7.f instead of failing at the
            // cast.
            18 -> x7.f(arg2 as x7?, arg1 as com.applovin.impl.sdk.network.e?, arg3 as AppLovinPostbackListener?)
            19 -> z1_2.b(
                    arg2 as z1_2,
                    arg1 as y1_2,
                    arg3 as List<*>
            )
            20 -> AFb1rSDK.e(arg2 as AFb1rSDK, arg1 as Context, arg3 as Intent)
            21 -> AFd1fSDK.b(arg2 as AFd1fSDK, arg1 as Throwable, arg3 as String)
            22 -> AFj1sSDK.b(arg2 as AFj1sSDK, arg1 as AFi1eSDK, arg3 as Runnable)
            23 -> InAppPurchaseAutoLogger.a(arg2 as Ref.ObjectRef<*>, arg1 as InAppPurchaseUtils.BillingClientVersion, arg3 as Context)
            24 -> Task.Companion.a(
                    arg2 as CancellationToken,
                    arg1 as TaskCompletionSource<*>,
                    arg3 as Callable<*>
            )
            // The format and the evaluation are cast as nullable, so only the dispatcher in arg2
            // must be non-null; tags 26 and 27 follow the same pattern with their listener and
            // payload.
            25 -> AudioRendererEventListener.EventDispatcher.d(
                    arg2 as AudioRendererEventListener.EventDispatcher,
                    arg1 as Format?,
                    arg3 as DecoderReuseEvaluation?
            )
            26 -> DrmSessionEventListener.EventDispatcher.e(
                    arg2 as DrmSessionEventListener.EventDispatcher,
                    arg1 as DrmSessionEventListener?,
                    arg3 as Exception?
            )
            27 -> MediaSourceEventListener.EventDispatcher.e(
                    arg2 as MediaSourceEventListener.EventDispatcher,
                    arg1 as MediaSourceEventListener?,
                    arg3 as MediaLoadData?
            )
            // Tag 28 reads the slots as a source future, a settable future and an async function.
            // Any tag above it goes to Util.b, which receives arg3 without a cast.
            28 -> Util.d(
                    arg2 as ListenableFuture<*>,
                    arg1 as SettableFuture<*>,
                    arg3 as AsyncFunction<*, *>
            )
            else -> Util.b(arg2 as SettableFuture<*>, arg1 as Runnable, arg3)
        }
    }
}
