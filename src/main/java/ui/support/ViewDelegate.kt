/*
 * Each constructor fixes a kind code and a delegate object, and each interface method casts
 * delegate to the one type it needs. This lets one class act as a Glide encoder and transcoder,
 * Lottie cache provider, ad event listener, Retrofit callback, billing result callback, drawer
 * accessibility command, menu callback and several scroll or animation hooks. A method works only
 * on an instance whose delegate matches its cast; any other pairing throws. Some methods also
 * branch on kind: kind 10 reads delegate as q and other kinds as t_2, while kind 25 completes a
 * CompletableFuture and other kinds resume a CancellableContinuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui.support

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments
import androidx.core.view.accessibility.AccessibilityViewCommand
import adevents.AdEventListener
import com.valvobex.wallpaper.misc.ad.AdId
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.cardview.widget.CardView
import androidx.compose.animation.I_2
import androidx.compose.animation.J_2
import androidx.compose.animation.e0_2
import androidx.compose.animation.core.A_2
import androidx.compose.animation.core.B_2
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.lazy.h_2
import androidx.compose.foundation.lazy.q
import androidx.compose.foundation.lazy.layout.F_2
import androidx.compose.foundation.pager.o_2
import androidx.compose.foundation.pager.t_2
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.layout.c0_2
import androidx.compose.ui.node.D_2
import androidx.drawerlayout.widget.DrawerLayout
import binding.ViewBindingRef
import com.airbnb.lottie.network.LottieNetworkCacheProvider
import com.airbnb.lottie.network.FileExtension
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource
import android.graphics.Bitmap
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.play_billing.zze
import com.valvobex.ad.loader.AdModel
import com.valvobex.ad.loader.DelegatingAdPosition
import com.valvobex.ad.loader.LoaderHelper
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import androidx.core.view.inputmethod.InputContentInfoCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import java.util.concurrent.ExecutorService
import android.content.Context
import requesttree.RequestTreeNode
import retrofit2.Response
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/**
 * Multi-purpose delegate: [kind] selects which role the instance plays and how [delegate] is interpreted.
 */
@Suppress("UNCHECKED_CAST")
class ViewDelegate : Encoder<Any?>, ResourceTranscoder<Any?, Any?>, RequestTreeNode, androidx.appcompat.view.menu.y_2,
    B_2, androidx.compose.animation.core.n_2, androidx.compose.foundation.lazy.layout.i_2,
    androidx.core.view.f_2, AccessibilityViewCommand, androidx.activity.result.ActivityResultCallback<Any?>,
    AdEventListener, LottieNetworkCacheProvider, retrofit2.Callback<Any?>, ViewBindingRef {

    /**
     * Set once by each constructor. b, d, f, j, s, w, getItemCount, toString, onResponse and
     * onFailure branch on it; the other methods ignore it.
     */
    val kind: Int
    /**
     * Left null by constructor(Int), and then every method that casts it throws until it is
     * assigned.
     */
    var delegate: Any? = null

    constructor() : super() {
        kind = 20
        delegate = HashMap<Any?, Any?>()
        HashMap<Any?, Any?>()
    }

    constructor(i: Int) : super() {
        kind = i
    }

    /**
     * Kind 8 builds the I_2 that e, q, t and v read. Its b comes from e0_2.a and its c from
     * density.density times three fixed factors; for example, density 2.0 gives c = 2.0 × 386.0878
     * × 160 × 0.84 ≈ 103,780.
     */
    constructor(density: Density) : super() {
        kind = 8
        val friction = e0_2.a
        val calculator = I_2()
        calculator.b = friction
        val g = density.density
        val decelerationRate = J_2.a
        calculator.c = g * 386.0878f * 160.0f * 0.84f
        delegate = calculator
    }

    /**
     * Kind 24. The !! operators throw NullPointerException when uri or description is null, while
     * uri1 may be null.
     */
    constructor(
        uri: Uri?,
        description: ClipDescription?, uri1: Uri?
    ) {
        kind = 24
        // From SDK 25 InputContentInfoCompat wraps the framework type; older releases keep the
        // three values themselves.
        delegate = InputContentInfoCompat(uri!!, description!!, uri1)
    }

    /**
     * Kind 16; getFlags, getSource, k, n and toString read this ContentInfo.
     */
    constructor(info: ContentInfo) : super() {
        kind = 16
        delegate = info
    }

    /**
     * Kind 27; getRoot returns cardView.
     */
    constructor(cardView: CardView,
        adLabel: TextView,
        titleView: TextView,
        bodyView: TextView,
        iconView: ImageView,
        mediaView: MediaView,
        root: NativeAdView) {
        kind = 27
        delegate = cardView
    }

    /**
     * Pairs any object with any kind, so the caller must match the two to the casts of the methods
     * it will use: kind 10 with a q, kind 25 with a CompletableFuture, kind 3 for the fragment
     * form of toString.
     */
    constructor(o: Any?, i: Int) : super() {
        kind = i
        delegate = o
    }

    constructor(
        backgroundThreadExecutor: ExecutorService,
        diffCallback: androidx.recyclerview.widget.DiffUtil.ItemCallback<*>
    ) : super() {
        kind = 5
        delegate = backgroundThreadExecutor
    }

    /**
     * Both writers need a Parcel delegate.
     */
    fun writeByte2(v: Byte) = (delegate as Parcel).writeByte(v)

    fun writeFloat2(value: Float) = (delegate as Parcel).writeFloat(value)

    /**
     * Writes a type tag byte (0 for Unspecified, 1 for Sp, 2 for Em), then the float value unless
     * the type is Unspecified. For example, 14.sp becomes byte 1 followed by 14.0f, five bytes in
     * all, while an unspecified unit is the single byte 0.
     */
    fun writeLong(value: TextUnit) {
        val b = value.type
        writeByte2(
            when (b) {
                TextUnitType.Unspecified -> 0
                TextUnitType.Sp -> 1
                TextUnitType.Em -> 2
                else -> 0
            }.toByte()
        )
        if (value.type != TextUnitType.Unspecified) {
            writeFloat2(value.value)
        }
    }

    /**
     * The delegate must be a Context. A plain file occupying the directory path is deleted first,
     * because mkdirs cannot create a directory over it. Every writeToCacheFile call goes through
     * here, so a removed directory is recreated on the next write.
     */
    override fun getCacheDir(): File {
        val file = File((delegate as Context).applicationContext.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }

        if (!file.exists()) {
            file.mkdirs()
        }

        return file
    }

    /**
     * Streams the input into the cache directory under the temporary-extension name, 1024 bytes
     * per read. FileOutputStream truncates any earlier file of that name. Both streams are closed
     * by use even when a read or write throws, and the IOException then reaches the caller.
     */
    @Throws(IOException::class)
    fun writeToCacheFile(
        url: String,
        inputStream: InputStream,
        fileExtension: FileExtension
    ): File {
        val fileName = buildCacheFileName(url, fileExtension, true)
        val file = File(getCacheDir(), fileName)
        inputStream.use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(1024)
                var length: Int

                // read returns -1 only at end of stream; a short read writes just length bytes.
                while (input.read(buffer)
                        .also { length = it } != -1
                ) {
                    output.write(buffer, 0, length)
                }
                output.flush()
            }

        }
        return file
    }

    /**
     * Forwards to every listener of the DelegatingAdPosition, passing its own oid rather than the
     * oid argument; onAdRewarded does the same.
     */
    override fun onAdShown(oid: String, adId: AdId) {
        val controller = delegate as DelegatingAdPosition
        for (callback in controller.listeners) {
            callback.onAdShown(controller.oid, adId)
        }
    }

    override fun onAdRewarded(oid: String, adId: AdId) {
        val controller = delegate as DelegatingAdPosition
        for (callback in controller.listeners) {
            callback.onAdRewarded(controller.oid, adId)
        }
    }

    /**
     * Kind 10 yields the last visible item's a, or 0 with none visible. Other kinds call last(),
     * which throws on an empty list.
     */
    override fun b(): Int = when (kind) {
        10 -> {
            val item = ((delegate as q).e().j as List<*>).lastOrNull() as h_2?
            if (item != null) (item as androidx.compose.foundation.lazy.l_2).a else 0
        }

        else -> (((delegate as t_2).g().a as List<*>).last() as androidx.compose.foundation.pager.e).a
    }

    /**
     * The delegate must be ProxyBillingActivityV2. The response code comes from zze.zzf on the
     * result intent. It goes to activity.e, when that is set, together with the intent's extras
     * (null when there is no intent). A log line is written unless resultCode is -1 and the
     * response code is 0, and finish runs after both.
     */
    override fun onActivityResult(o: Any?) {
        val result = o as ActivityResult
        val activity = delegate as ProxyBillingActivityV2
        val data = result.data
        val responseCode = zze.zzf(data, "ProxyBillingActivityV2").a
        val receiver = activity.e
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        if (result.resultCode != -1 || responseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + result.resultCode +
                        " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    /**
     * Runs function as a scroll with MutatePriority.Default, on q for kind 10 and on t_2
     * otherwise; it suspends until that scroll returns.
     */
    override suspend fun d(function: suspend Any?.() -> Unit) {
        when (kind) {
            10 -> (delegate as q).scroll(MutatePriority.Default, function)
            else -> (delegate as t_2).scroll(MutatePriority.Default, function)
        }
    }

    /**
     * Nanoseconds l become whole milliseconds, and I_2.a(f) supplies a, b and c, with c used as
     * the duration. The elapsed fraction picks a point of b_2.a, and a duration of 0 or less uses
     * fraction 1. For example, l = 150,000,000 and c = 300 give 150 / 300 = 0.5, and the result is
     * sign(a) × eased.b × b / c × 1000.
     */
    override fun e(
        f: Float,
        l: Long
    ): Float {
        // Integer division drops sub-millisecond time, so 1,999,999 ns gives 1.
        val millis = l / 1000000L
        val info = (delegate as I_2).a(f)
        val duration = info.c
        val easedFraction = if (duration > 0L) millis.toFloat() / duration else 1.0f
        val eased = androidx.compose.animation.b_2.a(easedFraction)
        return Math.signum(info.a) * eased.b * info.b / duration * 1000.0f
    }

    /**
     * Kind 10 hands index and offset to q.h. Otherwise the pixel offset becomes a fraction of
     * state.j(); for example, 150 against 600 gives 0.25. Index and fraction are written into the
     * snapshot states of state.c, F_2.a receives the index, e is cleared, and k() is called on the
     * value of w when it is non-null.
     */
    override fun f(index: Int, scrollOffset: Int) {
        when (kind) {
            10 -> (delegate as q).h(index, scrollOffset)

            else -> {
                val state = delegate as t_2
                val offsetFraction = scrollOffset.toFloat() / state.j()
                val scrollPosition = state.c
                (scrollPosition.c as ParcelableSnapshotMutableIntState).intValue = index
                (scrollPosition.f as F_2).a(index)
                (scrollPosition.d as ParcelableSnapshotMutableFloatState).floatValue = offsetFraction
                scrollPosition.e = null
                val remeasurement = state.w.value as c0_2?
                if (remeasurement != null) {
                    (remeasurement as D_2).k()
                }
            }
        }
    }

    /**
     * The delegate must be Resources, and the input resource must hold a Bitmap, which
     * LazyBitmapDrawableResource.obtain wraps.
     */
    override fun transcode(resource: Resource<Any?>, options: Options): Resource<Any?>? {
        if (resource == null) return null
        return LazyBitmapDrawableResource.obtain(delegate as Resources, resource as Resource<Bitmap>) as Resource<Any?>?
    }

    /**
     * Returns the same A_2 delegate for every index.
     */
    override fun get(index: Int): A_2 = delegate as A_2

    override fun getFlags(): Int = (delegate as ContentInfo).flags

    override fun getItemCount(): Int = when (kind) {
        10 -> (delegate as q).e().m
        else -> (delegate as t_2).h()
    }

    override fun getRoot(): View = delegate as CardView

    override fun getSource(): Int = (delegate as ContentInfo).source

    /**
     * Notifies listeners with the position's oid. Then, if activityRef is set and get() still
     * yields an Activity, it calls load on controller.delegate with that activity; otherwise
     * nothing is reloaded.
     */
    override fun onAdShowFailed(oid: String, adId: AdId) {
        val controller = delegate as DelegatingAdPosition
        for (callback in controller.listeners) {
            callback.onAdShowFailed(controller.oid, adId)
        }
        val activityRef = controller.activityRef
        if (activityRef != null) {
            val activity = activityRef.get() as Activity?
            if (activity != null) {
                controller.delegate.load(activity)
            }
        }
    }

    /**
     * Load outcomes are not forwarded; only show, reward, close and show-failure events reach the
     * listeners.
     */
    override fun onAdLoadFailed(oid: String, adId: AdId, errorMsg: String) {}

    /**
     * For kind 10, a visible item at viewPosition returns its m. Otherwise the spacing is the
     * integer average of the visible items' n plus layoutInfo.p, multiplied by the distance from
     * state.c(), minus state.d(). For example, sizes 100 and 120 with p 10 give 110 + 10 = 120,
     * and viewPosition 5 with c() 2 and d() 30 gives 3 × 120 − 30 = 330. No visible items gives 0.
     */
    override fun j(viewPosition: Int): Float = when (kind) {
        10 -> {
            val state = delegate as q
            val layoutInfo = state.e()
            val visibleItems = layoutInfo.j as List<*>
            if (visibleItems.isNotEmpty()) {
                val visibleItem = visibleItems.find {
                    (it as androidx.compose.foundation.lazy.l_2).a == viewPosition
                } as h_2?
                if (visibleItem == null) {
                    val roundedAverageVisibleItemSize =
                        visibleItems.sumOf { (it as androidx.compose.foundation.lazy.l_2).n }
                            .div(visibleItems.size) + layoutInfo.p
                    ((viewPosition - state.c()) * roundedAverageVisibleItemSize).toFloat() - state.d()
                } else {
                    (visibleItem as androidx.compose.foundation.lazy.l_2).m.toFloat()
                }
            } else {
                0.0f
            }
        }

        else -> {
            // Other kinds: a visible page returns its m, else (viewPosition − e()) × (o.c + i()) −
            // f() × j(). For example, position 4, e() 1, c 16, i() 300, f() 0.5 and j() 316 give 3
            // × 316 − 158 = 790.
            val itemInfo = delegate as t_2
            val visibleItemsInfo = itemInfo.g().a as List<*>
            val visibleItem = visibleItemsInfo.find {
                (it as androidx.compose.foundation.pager.e).a == viewPosition
            } as androidx.compose.foundation.pager.f_2?
            if (visibleItem == null) {
                val pageIndexWeight = (viewPosition - itemInfo.e()).toFloat()
                val pageSize = itemInfo.i()
                pageIndexWeight * ((itemInfo.o.value as o_2).c + pageSize) - itemInfo.f() * itemInfo.j()
            } else {
                (visibleItem as androidx.compose.foundation.pager.e).m.toFloat()
            }
        }
    }

    override fun k(): ContentInfo = delegate as ContentInfo

    /**
     * Passes menu to m.callback when that is set, and returns true either way.
     */
    override fun l(menu: androidx.appcompat.view.menu.n_2): Boolean {
        (delegate as androidx.appcompat.app.J_2).m.callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * Sets com.bumptech.glide.cachedString to null before the listeners run, then notifies them
     * and reloads exactly as onAdShowFailed does.
     */
    override fun onAdClosed(oid: String) {
        com.bumptech.glide.cachedString = null
        val controller = delegate as DelegatingAdPosition
        for (callback in controller.listeners) {
            callback.onAdClosed(controller.oid)
        }
        val activityRef = controller.activityRef
        if (activityRef != null) {
            val activity = activityRef.get() as Activity?
            if (activity != null) {
                controller.delegate.load(activity)
            }
        }
    }

    override fun n(): ClipData {
        return (delegate as ContentInfo).clip
    }

    /**
     * Always 0, whatever the delegate.
     */
    override fun o(): Float = 0f

    override fun onCloseMenu(menu: androidx.appcompat.view.menu.n_2, allClosing: Boolean) {
        (delegate as androidx.appcompat.app.J_2).u(menu)
    }

    /**
     * Retrofit calls either onResponse or onFailure for an enqueued call, so the future or
     * continuation is completed once. Kind 25 expects a CompletableFuture; any other kind expects
     * a CancellableContinuation.
     */
    override fun onFailure(call: retrofit2.Call<Any?>, t: Throwable) {
        when (kind) {
            25 -> (delegate as java.util.concurrent.CompletableFuture<Any?>).completeExceptionally(t)
            else -> (delegate as kotlinx.coroutines.CancellableContinuation<Any?>).resumeWith(Result.failure(t))
        }
    }

    override fun perform(view: View, arguments: CommandArguments?): Boolean {
        val drawerLayout = delegate as DrawerLayout
        // Acts only when the drawer is open and its lock mode isn't 2 (locked open). Otherwise
        // false reports the command as unhandled.
        return if (drawerLayout.isDrawerOpen(view) && drawerLayout.getDrawerLockMode(view) != 2) {
            // The true argument animates the close.
            drawerLayout.closeDrawer(view, true)
            true
        } else false
    }

    /**
     * Takes the same inputs as e, but f1 feeds I_2.a and the result is an offset: sign(a) × b ×
     * b_2.a(fraction).a, added to f. With f = 100 and that product at 40, it returns 140.
     */
    override fun q(f: Float, l: Long, f1: Float): Float {
        val millis = l / 1000000L
        val info = (delegate as I_2).a(f1)
        val duration = info.c
        val fraction = if (duration > 0L) millis.toFloat() / duration else 1.0f
        return Math.signum(info.a) * info.b * androidx.compose.animation.b_2.a(fraction).a + f
    }

    /**
     * Copies the InputStream into file through a 65536-byte array borrowed from the ArrayPool, and
     * returns true only when the copy and close finish without IOException. An IOException is
     * logged at debug level when the StreamEncoder tag allows it, leaving status false. The
     * finally block closes the stream again, ignoring errors, and returns the buffer to the pool
     * on every path.
     */
    override fun encode(data: Any, file: File, options: Options): Boolean {
        val inputStream = data as InputStream
        val arrayPool = delegate as com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
        val buffer = arrayPool.get(65536, ByteArray::class.java)
        var status = false
        var outputStream: OutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            while (true) {
                val length = inputStream.read(buffer)
                if (length == -1) {
                    break
                }
                outputStream.write(buffer, 0, length)
            }
            // Closing inside try makes a failed flush on close count as a failure.
            outputStream.close()
            status = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (ignored: IOException) {
                }
            }
            arrayPool.put(buffer)
        }
        return status
    }

    override fun s(): Int = when (kind) {
        10 -> (delegate as q).d()
        else -> (delegate as t_2).e
    }

    /**
     * exp(b(f) / (J_2.a − 1)) × 1000 is truncated to a Long before scaling by 1,000,000, so
     * results are whole multiples of 1,000,000; an exponent of 0 gives 1000 × 1,000,000 =
     * 1,000,000,000.
     */
    override fun t(f: Float): Long {
        val calculator = delegate as I_2
        return (Math.exp(calculator.b(f) / (J_2.a - 1.0)) * 1000.0).toLong() * 1000000L
    }

    /**
     * Kind 3 appends the delegate as fragment=..., kind 16 wraps the ContentInfo's own string, and
     * other kinds use Any.toString.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> "${super.toString()}{fragment=$delegate}"
            16 -> "ContentInfoCompat{$delegate}"
            else -> super.toString()
        }
    }

    /**
     * Retrofit delivers non-2xx responses here too, so the whole Response is passed on and the
     * receiver must check it. Kind 25 completes the future; other kinds resume the continuation.
     */
    override fun onResponse(call: retrofit2.Call<Any?>, response: Response<Any?>) {
        when (kind) {
            25 -> (delegate as java.util.concurrent.CompletableFuture<Any?>).complete(response)
            else -> (delegate as kotlinx.coroutines.CancellableContinuation<Any?>).resumeWith(Result.success(response))
        }
    }

    /**
     * Returns f plus sign(f1) × exp(a / (a − 1) × b(f1)) × b × c, with a = J_2.a and b, c taken
     * from the I_2. On an instance from the Density constructor, c is the density product, so the
     * distance grows with density. When f1 = 0 the signed term is 0 and f comes back unchanged.
     */
    override fun v(f: Float, f1: Float): Float {
        val calculator = delegate as I_2
        val deceleration = calculator.b(f1)
        val d = J_2.a.toDouble()
        val distanceScale = (calculator.b * calculator.c).toDouble()
        val distance = (Math.exp(d / (d - 1.0) * deceleration) * distanceScale).toFloat()
        return Math.signum(f1) * distance + f
    }

    override fun w(): Int = when (kind) {
        10 -> (delegate as q).c()
        else -> (delegate as t_2).d
    }

    override fun onAdLoaded(oid: String, adModel: AdModel) {}

    companion object {
        @JvmStatic
        fun buildCacheFileName(url: String, fileExtension: FileExtension, isTemp: Boolean): String {
            val replace = Regex("\\W+").replace(url, "")
            val extension = if (isTemp) {
                fileExtension.tempExtension()
            } else {
                fileExtension.extension
            }
            return "lottie_cache_$replace$extension"
        }

        /** Fails for any non-empty list: NPE on a null first element, otherwise ClassCastException. */
        @JvmStatic
        fun rejectNonEmpty(list: List<*>) {
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                iterator.next()!!.javaClass
                throw ClassCastException()
            }
        }
    }
}
