/*
 * Runs one of eighteen small jobs, chosen by the integer `type`, on an untyped `target` and
 * `argument` that each branch casts to the kinds it needs. The jobs include scheduling a work
 * spec, activity lifecycle and reflective stop calls, constraint notifications, billing results,
 * cancelling a slow future, run-then-release, draining a task queue, popup setup, resuming
 * continuations and loading a URL. The caller must pair each code with matching objects, because a
 * wrong pairing only fails with a cast error once `run` executes. `target` is mutable because the
 * queue-draining branch replaces it with each next task.
 */
package background.tasks

import activity.ActivityCallbacks
import activity.ActivityRecreator
import android.app.Application
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.webkit.WebView
import background.tasks.ConstrainedWorkResult
import androidx.work.k_2
import androidx.work.Logger
import app.category.CategoryTabPopup
import app.category.PopupLayoutListener
import app.databinding.GalleryBinding
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.F_2
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.gms.internal.play_billing.zzco
import com.google.common.util.concurrent.ListenableFuture
import com.xm.play.billing.BillingDataSource
import com.xm.play.billing.BillingResultListener
import com.xm.play.billing.PurchaseHandler
import androidx.work.impl.constraints.ConstraintListener
import executor.Releasable
import androidx.core.content.res.ResourcesCompat.FontCallback
import androidx.core.util.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.f_2
import kotlinx.coroutines.internal.g_2
import androidx.work.impl.model.WorkSpec
import selection.ItemSelectedListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import ui.support.FontRequestHolder
import wallpaper.dialog.ActionClickListener
import java.util.concurrent.Future

/**
 * Any `type` outside 0 to 17 falls to the `else` branch, which loads `argument` as a URL into
 * `target`. That branch treats `target` as a WebView and throws if it is null.
 */
class TaskRunnable(val type: Int, val argument: Any?, var target: Any?) : Runnable {

    /**
     * Takes the same three values in a different order and ignores the Boolean.
     */
    constructor(target: Any?, type: Int, argument: Any?, unused: Boolean) : this(type, argument, target)

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    override fun run() {
        when (type) {
            // Logs the spec id, then passes the spec to the argument's scheduler.
            0 -> {
                val workSpec = target as WorkSpec
                Logger.get().debug(
                    InflateCallback.TAG, "Scheduling work ${workSpec.id}"
                )
                (argument as InflateCallback).scheduler.schedule(workSpec)
            }

            1 -> {
                (target as ActivityCallbacks).value = argument
            }

            2 -> {
                (target as Application).unregisterActivityLifecycleCallbacks(argument as ActivityCallbacks?)
            }

            // Calls a reflected stop method on `target` with `argument` and `false`. The
            // four-parameter form, which adds a reason string, is used when present; otherwise the
            // three-parameter fallback is used.
            3 -> {
                try {
                    val stopMethod = ActivityRecreator.stopMethod
                    if (stopMethod != null) {
                        stopMethod.invoke(
                            target, argument, false, "AppCompat recreation"
                        )
                    } else {
                        ActivityRecreator.stopMethodFallback!!.invoke(
                            target, argument, false
                        )
                    }
                } catch (e: RuntimeException) {
                    // Only an exception whose class is exactly RuntimeException and whose message
                    // starts with "Unable to stop" is rethrown. Any subclass, such as a
                    // NullPointerException when the fallback is null, is swallowed without a log.
                    // Any other Throwable is logged.
                    if (e.javaClass == RuntimeException::class.java && e.message != null && e.message!!.startsWith(
                            "Unable to stop"
                        )
                    ) {
                        throw e
                    }
                } catch (t: Throwable) {
                    Log.e(
                        "ActivityRecreator",
                        "Exception while invoking performStopActivity",
                        t
                    )
                }
            }

            4 -> {
                // Unchecked casts. A wrong element type only surfaces when `onConstraintChanged`
                // runs.
                val entryList = target as List<ConstraintListener<Any?>>
                for (ticketEntry in entryList) {
                    // The state is read again for each entry, so every entry gets the value
                    // current when it is notified.
                    val result: Any? = (argument as ConstraintTracker<Any?>).state
                    ticketEntry.onConstraintChanged(result)
                }
            }

            // Cases 5, 7 and 9 share one shape. The fixed result `F_2.l` goes to the client's `w`
            // with 24 and a case-specific number (9, 7 or 3), then to the argument's callback.
            5 -> {
                val billingClient = target as BillingClientImpl
                val e: BillingResult = F_2.l
                billingClient.w(24, 9, e)
                (argument as com.android.billingclient.api.n_2).e(e, zzco.zzl())
            }

            6 -> {
                val future = target as Future<*>
                // Only a future that is neither done nor cancelled is cancelled, with
                // interruption. Only then does the optional follow-up runnable run, so a finished
                // future triggers nothing.
                if (!future.isDone()) {
                    if (!future.isCancelled()) {
                        future.cancel(true)
                        Log.w(
                            "BillingClient",
                            "Async task is taking too long, cancel it!"
                        )
                        val r = argument as Runnable?
                        r?.run()
                    }
                }
            }

            7 -> {
                val billingClient = target as BillingClientImpl
                val e: BillingResult = F_2.l
                billingClient.w(24, 7, e)
                (argument as BillingResultListener).handleProductDetails(e, ArrayList())
            }

            8 -> {
                val billingClient = target as BillingClientImpl
                val responseCode = argument as BillingResult
                // The purchase result goes out with a null purchase list. With no data source set,
                // it is only logged as a warning.
                val dataSource = billingClient.e.c as BillingDataSource?
                if (dataSource != null) {
                    dataSource.onPurchasesUpdated(responseCode, null)
                } else {
                    Log.w(
                        "BillingClient",
                        "No valid listener is set in BroadcastManager"
                    )
                }
            }

            9 -> {
                val billingClient = target as BillingClientImpl
                val e: BillingResult = F_2.l
                billingClient.w(24, 3, e)
                val purchaseHandler: PurchaseHandler = argument as PurchaseHandler
                purchaseHandler.processChildPurchase(e)
            }

            10 -> {
                val releasable: Releasable = target as Releasable
                // The `finally` releases `target` even when the runnable throws, and the exception
                // still propagates after release.
                try {
                    (argument as Runnable).run()
                } finally {
                    releasable.release()
                }
            }

            11 -> {
                val constraintTrackingWorker = argument as ConstrainedWorkResult
                // Both checking flag `d` and acting on it happen under lock `c`. If `d` is set,
                // `e` gets a new `k_2` through `i`; otherwise `e` is given the target future
                // through `k`.
                synchronized(constraintTrackingWorker.c) {
                    if (constraintTrackingWorker.d) {
                        constraintTrackingWorker.e.i(k_2())
                    } else {
                        constraintTrackingWorker.e.k(target as ListenableFuture<*>)
                    }
                }
            }

            12 -> {
                // With no callback set, the retrieved typeface is dropped.
                val callback = (target as FontRequestHolder).callback as FontCallback?
                callback?.onFontRetrieved(argument as Typeface)
            }

            13 -> {
                (target as Consumer<Any?>).accept(argument)
            }

            14 -> {
                // `resumeUndispatched` resumes the continuation with Unit on the current thread
                // instead of dispatching it again through `target`.
                with(argument as CancellableContinuation<Unit>) {
                    (target as CoroutineDispatcher).resumeUndispatched(Unit)
                }
            }

            15 -> {
                // Counts tasks run in this pass so that a long queue can be handed back to the
                // dispatcher partway through.
                var loopCount = 0
                while (true) {
                    // A failing task is reported through `handleCoroutineException` with an empty
                    // context, and the loop moves on to the next task rather than stopping.
                    try {
                        (target as Runnable).run()
                    } catch (e: Throwable) {
                        handleCoroutineException(EmptyCoroutineContext, e)
                    }
                    val graph = argument as g_2
                    val next: Runnable = graph.r() ?: break
                    // Storing the next task in `target` means that, when `this` is handed to
                    // `f_2.h` below, it resumes from that task later. For example, after the 16th
                    // task runs, `loopCount` is 16. If `f_2.i` then returns false, the check
                    // repeats after every further task.
                    target = next
                    // After 16 tasks in a row, hand the worker back to the dispatcher if it needs it
                    if (++loopCount >= 16 && f_2.i(graph.d, graph)) {
                        f_2.h(graph.d, graph, this)
                        break
                    }
                }
            }

            16 -> {
                val context = argument as CategoryTabPopup
                // The popup's content view, as BasePopupWindow hands it to onViewCreated.
                val view = target as View?
                if (view != null) {
                    val galleryBinding = (app.databinding.GalleryItemBinding(view) as GalleryBinding)
                        .apply {
                            image.setOnClickListener(ActionClickListener(context, 1))
                        }
                    val flexLayoutManager = FlexboxLayoutManager(context.context).apply {
                        flexDirection = 0
                        justifyContent = 0
                    }
                    val recyclerView = galleryBinding.recyclerView
                    recyclerView.setLayoutManager(flexLayoutManager)
                    // The adapter comes from a Lazy, so the same instance is reused each time this
                    // runs.
                    val adapter = context.viewLazy.value
                    recyclerView.setAdapter(adapter)
                    adapter.selectedPosition = context.tabIndex
                    adapter.setCategories(context.categories)
                    adapter.itemSelectedListener = ItemSelectedListener(context, 1)
                    // The global-layout listener receives the binding, so it can act on the
                    // laid-out views later.
                    recyclerView.viewTreeObserver.addOnGlobalLayoutListener(PopupLayoutListener(context, galleryBinding))
                }
            }

            17 -> {
                val continuation =
                    (target as Continuation<Any?>).intercepted()
                continuation.resumeWith(
                    Result.failure(
                        argument as Throwable
                    )
                )
            }

            else -> (target as WebView?)!!.loadUrl(argument as String?)
        }
    }
}
