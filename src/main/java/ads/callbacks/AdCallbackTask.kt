/*
 * Bundles one of several deferred calls into a single Runnable. The constructor stores five
 * untyped arguments and an integer selector. run() casts the arguments to the types the chosen
 * static target expects and passes them on in order. Each selector gives the five slots different
 * types, so a caller must fill them exactly as its branch casts them. A mismatch fails only at the
 * cast inside run(), not at construction.
 */
package ads.callbacks

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.lifecycle.u_2

import com.applovin.impl.X0_2
import com.applovin.impl.h2_2
import com.applovin.impl.t2
import com.applovin.impl.z0_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.g_2
import com.applovin.impl.mediation.ads.a_2
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.AdCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.impl.d_2
import com.facebook.internal.security.OidcSecurityUtil
import com.vungle.ads.internal.downloader.Downloader
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import com.vungle.ads.internal.load.MraidJsLoader
import com.vungle.ads.internal.model.AdPayload
import com.vungle.ads.internal.util.PathProvider

import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

import kotlin.jvm.internal.Ref

/**
 * The slot names do not describe their contents in every branch; with type 5, for example,
 * adCallback holds a FrameLayout and adError a ViewTreeObserver.
 */
class AdCallbackTask(
	@JvmField val instance: Any?,
	@JvmField val ad: Any?,
	@JvmField val adCallback: Any?,
	@JvmField val adError: Any?,
	@JvmField val adEventReporter: Any?,
	@JvmField val type: Int,
) : Runnable {
	override fun run() {
		when (type) {
			// Types 0, 1 and 2 share the target and argument order; the fourth slot's cast to
			// ShowError, CacheError or ClickError selects the overload.
			0 -> d_2.a(
				instance as Ad,
				ad as AdCallback,
				adCallback as String,
				adError as ShowError,
				adEventReporter as d_2,
			)

			1 -> d_2.a(instance as Ad, ad as AdCallback, adCallback as String, adError as CacheError, adEventReporter as d_2)
			2 -> d_2.a(instance as Ad, ad as AdCallback, adCallback as String, adError as ClickError, adEventReporter as d_2)
			3 -> h2_2.b(instance as h2_2, ad as u_2, adCallback as AppLovinAd, adError as ViewGroup, adEventReporter as Context)
			4 -> MediationServiceImpl.e(instance as MediationServiceImpl, ad as t2, adCallback as g_2, adError as Activity, adEventReporter as a_2.a_3)
			5 -> z0_2.e(instance as z0_2, ad as View, adCallback as FrameLayout, adError as ViewTreeObserver, adEventReporter as X0_2)
			6 -> MraidJsLoader.a(instance as MraidJsLoader.DownloadResultListener, ad as AdPayload, adCallback as PathProvider, adError as Downloader, adEventReporter as VungleThreadPoolExecutor)
			else -> OidcSecurityUtil.a(instance as URL, ad as Ref.ObjectRef<*>, adCallback as String, adError as ReentrantLock, adEventReporter as Condition)
		}
	}

}
