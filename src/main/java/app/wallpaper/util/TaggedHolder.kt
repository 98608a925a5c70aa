/*
 * A single class that plays many unrelated roles. The integer `kind` picks the role, and `value`
 * holds the object that role works on. The constructors, and `initIndicator`, fill `value` for a
 * given kind. Each interface method then casts `value` to the type it needs and passes the call
 * on. A method must only be called on an instance built with a matching `value`, or the cast
 * throws. Only the Retrofit callbacks read `kind` after construction: kind 28 completes a future,
 * and any other kind resumes a coroutine continuation.
 */
package app.wallpaper.util

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Path
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsetsController
import android.webkit.WebView

import androidx.appcompat.widget.N0_2
import androidx.appcompat.widget.m1_2
import androidx.appcompat.widget.n0_2
import androidx.compose.animation.core.s_2
import androidx.compose.foundation.gestures.T_2
import androidx.compose.material3.carousel.q
import androidx.compose.runtime.V0_2
import androidx.compose.ui.layout.M_2
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.F_2
import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.internal.play_billing.zzco
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.data.model.diy.emptyDiyWallpaper
import com.valvobex.wallpaper.data.source.WallpaperService
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.diy.crop.CropActivity
import com.valvobex.wallpaper.ui.diy.photo.DiyPhotoActivity
import com.valvobex.wallpaper.ui.diy.preview.DiyPreviewActivity
import com.yalantis.ucrop.view.UCropView

import java.lang.reflect.InvocationHandler
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import app.contract.DetailActionCallback
import app.contract.ViewCommandArguments
import app.util.TransientStore
import boundary.ProxyUtils
import buffer.BufferPool
import cache.SizeCache
import crop.CropGestureListener
import databinding.CropBinding
import dialog.DialogCallback
import drawer.BaseDrawer
import drawer.CircleDrawer
import drawer.IndicatorDrawer
import drawer.ShapeDrawer
import emoji.EmojiLoader
import framework.FrameworkDatabase
import framework.FrameworkOpenHelper
import glue.ComponentPair
import indicator.IndicatorOptions
import label.LabelSource
import pager.PagerAccessibility
import pools.InstanceFactory
import shared.SharedHolder
import sqlite.DatabaseHook
import sqlite.HelperFactory
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import storage.OpenHelperCallback
import webmessage.MessageData
import webmessage.MessageListener

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

class TaggedHolder : WebMessageListenerBoundaryInterface, HelperFactory, DatabaseHook, n0_2,
    m1_2, N0_2, androidx.compose.foundation.gestures.snapping.b_2,
    androidx.compose.foundation.gestures.snapping.i_2, DetailActionCallback,
    com.android.billingclient.api.n_2, InstanceFactory, CropGestureListener, LabelSource,
    DialogCallback, IndicatorDrawer, Callback<Any?> {

    /**
     * Fixed at construction. `onFailure` and `onResponse` compare it with 28 to decide how to
     * deliver the result.
     */
    val kind: Int
    /**
     * Its runtime type depends on the constructor used or on the last `initIndicator` call. Every
     * override casts it without checking first.
     */
    var value: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kind 2, 13 and 26 get a cache, a sparse array or a concurrent map. For example, kind 26
        // gives the map that `getCachedValue` and `getOrPutValue` use. Any other kind gets an
        // `AudioAttributes.Builder`, which is what `buildAudioAttributes` expects.
        value = when (kind) {
            2 -> SizeCache(500L)
            13 -> SparseArray<Any>(10)
            26 -> ConcurrentHashMap<Any, Any>(1)
            else -> AudioAttributes.Builder()
        }
    }

    /**
     * Sets only the kind. `value` stays null until it is assigned later.
     */
    constructor(kind: Int, isReleased: Boolean) {
        this.kind = kind
    }

    constructor(view: View) {
        kind = 16
        // On API level 30 and above, the view goes into field `d` of an `F_2` built with tag 16.
        // Below that, the view goes into a `SharedHolder` with the same tag.
        if (Build.VERSION.SDK_INT >= 30) {
            val controllerImpl = F_2(view, 16)
            controllerImpl.d = view
            value = controllerImpl
        } else {
            value = SharedHolder(view, 16)
        }
    }

    /**
     * Also kind 16, but the `F_2` gets no view, and the window controller goes into its field `e`
     * instead.
     */
    constructor(window: WindowInsetsController) {
        kind = 16
        val controllerImpl = F_2(null, 16)
        controllerImpl.e = window
        value = controllerImpl
    }

    constructor(fontWeight: androidx.compose.ui.text.font.j_2, fontFamilyResolver: M_2, layoutDirection: LayoutDirection) {
        kind = 14
        value = SharedHolder(14)
    }

    /**
     * Stores both values exactly as given. This is the constructor for roles with no dedicated
     * constructor, such as kind 28 with a Retrofit future.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Delegates to `initIndicator`, so `value` holds the drawer that `draw` later casts to
     * `BaseDrawer`.
     */
    constructor(indicatorOptions: IndicatorOptions) {
        kind = 27
        initIndicator(indicatorOptions)
    }

    /**
     * Unwraps the holder's payload. The cast throws if the payload is not a `zzco`.
     */
    constructor(holder: SharedHolder) {
        kind = 20
        value = holder.payload as zzco
    }

    override fun onDatabase(database: FrameworkDatabase) {
    }

    /**
     * Builds the wallpaper from `pickMode`. Modes 3 and 4 give an empty template for that mode.
     * Any other mode uses `photoUri` as text, or an empty string when the URI is null. It then
     * fills the transient store before launching the preview.
     */
    override fun onConfirm() {
        val activity = value as DiyPhotoActivity
        val diyWallpaper = when {
            activity.pickMode == 3 -> emptyDiyWallpaper(3)
            activity.pickMode == 4 -> emptyDiyWallpaper(4)
            else -> {
                val imgUrl = activity.photoUri?.toString().orEmpty()
                DiyWallpaper().apply { this.imgUrl = imgUrl }
            }
        }
        val source = activity.source
        val type = 1

        val intent = Intent(activity, DiyPreviewActivity::class.java)
        // All four entries are written before the launch, so they are already stored when the
        // intent starts. The type is fixed at 1 and the preview mode at 0.
        TransientStore.put(source, "source")
        TransientStore.put(type, "diy_type")
        TransientStore.put(diyWallpaper, "diy_wallpaper")
        TransientStore.put(0, "diy_preview_mode")
        WallpaperUtils.launchSafely(activity.previewLauncher, intent)
    }

    /**
     * First clears every pending post on the popup's handler. It then finds where `currentMenu`
     * sits in the showing menus. If the menu is not there, nothing is scheduled. Otherwise the
     * entry after it becomes `nextInfo`. For example, with three menus and the current one at
     * index 1, `nextInfo` is entry 2. At index 2 there is no next entry, so `nextInfo` is null.
     */
    override fun c(currentMenu: androidx.appcompat.view.menu.n_2, item: androidx.appcompat.view.menu.p_2) {
        val popup = value as androidx.appcompat.view.menu.h_2
        popup.g.removeCallbacksAndMessages(null)
        val showingMenus = popup.i
        val size = showingMenus.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (currentMenu === (showingMenus[index] as androidx.appcompat.view.menu.g_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val nextInfo = if (index < showingMenus.size) showingMenus[index] as androidx.appcompat.view.menu.g_2 else null
        val showSubMenu = androidx.appcompat.view.menu.f_2(0, this, nextInfo, item, currentMenu)
        // Open the next submenu after a short hover delay
        val uptime = SystemClock.uptimeMillis() + 200L
        // Passing `currentMenu` as the token lets `l` cancel exactly this delayed post with
        // `removeCallbacksAndMessages(currentMenu)`.
        popup.g.postAtTime(showSubMenu, currentMenu, uptime)
    }

    /**
     * A null `value` throws `UninitializedPropertyAccessException`. A non-null value of another
     * type throws `ClassCastException` instead.
     */
    override fun draw(canvas: Canvas) {
        val drawer: IndicatorDrawer = value as BaseDrawer?
            ?: throw UninitializedPropertyAccessException("lateinit property mIDrawer has not been initialized")
        drawer.draw(canvas)
    }

    /**
     * Both arguments are asserted non-null. If either is null, this throws before the deferred is
     * completed.
     */
    override fun e(billingResult: com.android.billingclient.api.e?, records: List<*>?) {
        val deferred = value as kotlinx.coroutines.CompletableDeferred<Any?>
        deferred.complete(com.android.billingclient.api.o_2(billingResult!!, records!!))
    }

    /**
     * The key is built from the two halves of the pair. Each half is cast to the type that `k_2`
     * takes.
     */
    override fun toKey(): Any {
        val pair = value as ComponentPair
        return com.bumptech.glide.load.engine.k_2(
            pair.first as com.bumptech.glide.load.engine.n_2,
            pair.second as BufferPool
        )
    }

    /**
     * Forwards the scroll position to field `b` of the crop view held in `value`.
     */
    override fun setCropCenter(scrollX: Float, scrollY: Float) {
        (value as UCropView).b.e(scrollX, scrollY)
    }

    /**
     * These are the feature names this listener reports to the WebView support boundary.
     */
    override fun getSupportedFeatures(): Array<String> = arrayOf(
        "WEB_MESSAGE_LISTENER",
        "WEB_MESSAGE_ARRAY_BUFFER"
    )

    /**
     * `value` must be a non-null `String`. A null value makes the cast throw.
     */
    override fun label(): String {
        return value as String
    }

    override fun onCropTouch(event: MotionEvent) {
        (value as UCropView).b.onTouchEvent(event)
    }

    /**
     * Delegates to `f_2.a`. It passes an object built from 0f and the given velocity, plus the
     * `s_2` held in `value`. `scope`, `offset` and `onAnimationStep` are passed on unchanged.
     */
    override suspend fun j(
        scope: T_2,
        offset: Float,
        velocity: Float,
        onAnimationStep: Function1<Float, Unit>
    ) = androidx.compose.foundation.gestures.snapping.f_2.a(
        scope,
        offset,
        androidx.compose.animation.core.b_2.b(0.0f, velocity, 28),
        value as s_2<Float>,
        onAnimationStep
    )

    /**
     * Only `itemIndex`, `itemCount` and the current `d.value` of the `i_2` in `value` reach
     * `h_2.d`. The size and padding arguments do not affect the result.
     */
    override fun k(
        layoutSize: Int,
        itemSize: Int,
        beforeContentPadding: Int,
        afterContentPadding: Int,
        itemIndex: Int,
        itemCount: Int
    ): Int = androidx.compose.material3.carousel.h_2.d(
        (value as androidx.compose.material3.carousel.i_2).d.value as q,
        itemIndex,
        itemCount
    )

    /**
     * Removes only the posts tagged with `currentMenu`, which is how a delayed submenu scheduled
     * by `c` is called off.
     */
    override fun l(currentMenu: androidx.appcompat.view.menu.n_2, item: androidx.appcompat.view.menu.p_2) {
        (value as androidx.appcompat.view.menu.h_2).g.removeCallbacksAndMessages(currentMenu)
    }

    override fun onShown() = Unit

    override fun updateCropPath(path: Path) {
        (value as UCropView).b.setCropPath(path)
    }

    /**
     * Checks, in this order, that there is a callback, a context held in `value`, and a non-empty
     * name. Each missing item throws `IllegalArgumentException`, and a name of null or "" fails
     * the third check. The configuration is then rebuilt with the no-backup flag set to true.
     */
    override fun createConfiguration(configuration: OpenHelperConfig): OpenHelper {
        val callback = configuration.callback as OpenHelperCallback?
            ?: throw IllegalArgumentException("Must set a callback to create the configuration.")
        val context = value as Context?
            ?: throw IllegalArgumentException("Must set a non-null context to create the configuration.")
        val name = configuration.name as String?
        if (TextUtils.isEmpty(name)) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        val noBackupConfiguration = OpenHelperConfig(context, name, callback, true)
        return FrameworkOpenHelper(
            noBackupConfiguration.context as Context,
            noBackupConfiguration.name as String?,
            noBackupConfiguration.callback as OpenHelperCallback,
            noBackupConfiguration.useNoBackupDirectory
        )
    }

    /**
     * Wraps the raw message and each of its ports in boundary proxies. It then picks the payload
     * form and passes it to the `MessageListener` held in `value`, together with a reply peer.
     */
    override fun onPostMessage(view: WebView, message: InvocationHandler, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: InvocationHandler) {
        val webMessage = ProxyUtils.createProxy(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface
        val ports = webMessage.ports
        // Every incoming port is wrapped and goes with the message, even when the message itself is
        // dropped below.
        val messagePorts = arrayOfNulls<SharedHolder>(ports.size)
        for (index in ports.indices) {
            val portHandler = ports[index]
            val port = SharedHolder(5, false)
            port.payload = ProxyUtils.createProxy(WebMessagePortBoundaryInterface::class.java, portHandler) as WebMessagePortBoundaryInterface
            messagePorts[index] = port
        }
        val messageData: MessageData?
        if (FeatureSupport.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            val payload = ProxyUtils.createProxy(
                WebMessagePayloadBoundaryInterface::class.java,
                webMessage.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            // Type 0 is delivered as a string and type 1 as an array buffer. Any other type leaves
            // `messageData` null, so the listener is not called.
            val payloadType = payload.type
            messageData = if (payloadType == 0) {
                MessageData(payload.asString, messagePorts)
            } else if (payloadType != 1) {
                null
            } else {
                MessageData(payload.asArrayBuffer, messagePorts)
            }
        } else {
            // Without array-buffer support, the message's plain `data` is used and no payload type
            // is checked.
            messageData = MessageData(webMessage.data, messagePorts)
        }
        if (messageData != null) {
            val replyBoundary = ProxyUtils.createProxy(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface
            // The peer comes from the reply boundary through a `PeerFactory` built with tag 0, and
            // is cast to `ReplyProxy`.
            val peer = replyBoundary.getOrCreatePeer(PeerFactory(replyBoundary, 0)) as ReplyProxy
            val listener = value as MessageListener
            listener.onPostMessage(view, messageData, sourceOrigin, isMainFrame, peer)
        }
    }

    /**
     * Kind 28 fails the Retrofit future. Every other kind resumes the coroutine continuation with
     * the throwable as a failure.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            28 -> (value as retrofit2.h_2<Any?>).completeExceptionally(t)
            else -> {
                val continuation = value as kotlinx.coroutines.CancellableContinuation<Any?>
                continuation.resumeWith(Result.failure(t))
            }
        }
    }

    /**
     * `isSuccessful` is true for HTTP codes 200 to 299. Kind 28 completes the future with the
     * body, which may be null, and any other code becomes an `HttpException`. Other kinds turn a
     * null body on success into a `KotlinNullPointerException`.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            28 -> {
                val successful = response.isSuccessful
                val future = value as retrofit2.h_2<Any?>
                if (successful) {
                    future.complete(response.body())
                } else {
                    future.completeExceptionally(HttpException(response))
                }
            }
            else -> {
                val successful = response.isSuccessful
                val continuation = value as kotlinx.coroutines.CancellableContinuation<Any?>
                if (successful) {
                    val body = response.body()
                    if (body == null) {
                        // The request's `Invocation` tag supplies the method name for the error
                        // text. The `!!` throws if the tag is absent.
                        val invocation = call.request().tag(Invocation::class.java)!!
                        val exception = KotlinNullPointerException(
                            "Response from " +
                                WallpaperService::class.java.name +
                                "." + invocation.method().name +
                                " was null but response body type was declared as non-null"
                        )
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(body))
                    }
                } else {
                    continuation.resumeWith(Result.failure(HttpException(response)))
                }
            }
        }
    }

    /**
     * Targets the page before the current item of the given pager. For example, current item 3
     * gives 2. The pager in `value` moves only while its `s` flag is set, and the method returns
     * true either way.
     */
    override fun perform(view: View, arguments: ViewCommandArguments?): Boolean {
        val previousItem = (view as ViewPager2).currentItem - 1
        val viewPager = (value as PagerAccessibility).viewPager as ViewPager2
        if (viewPager.s) {
            viewPager.d(previousItem, true)
        }
        return true
    }

    override fun onDismissed() = Unit

    /**
     * Ends the photo activity held in `value` without passing any result.
     */
    override fun closeActivity() {
        val activity = value as DiyPhotoActivity
        activity.finish()
    }

    /**
     * Only works when `value` is the `AudioAttributes.Builder` from the single-argument
     * constructor. The built attributes are wrapped in the API 21 implementation.
     */
    fun buildAudioAttributes(): AudioAttributesImpl = (value as AudioAttributes.Builder).build().let { AudioAttributesImplApi21(it) }

    /**
     * A two-level lookup: first the descriptor to its inner map, then the fixed key `i_2.a` inside
     * that map. It returns null when either level is missing.
     */
    fun getCachedValue(descriptor: kotlinx.serialization.descriptors.g_2): Any? {
        val key = kotlinx.serialization.json.internal.i_2.a
        val descriptorMap = (value as ConcurrentHashMap<Any, Any>)[descriptor] as Map<*, *>?
        val cached = descriptorMap?.get(key)
        if (cached == null) {
            return null
        }
        return cached
    }

    /**
     * If the emoji loader's state is 1, it returns `k_2(true)` at once. Otherwise it creates state
     * from `c_2.K(false)` and registers a `g_2` callback holding that state and this instance.
     */
    fun createMutableState(): V0_2 {
        val emojiLoader = EmojiLoader.getInstance()
        if (emojiLoader.getLoadState() == 1) {
            return androidx.compose.ui.text.platform.k_2(true)
        }
        val state = androidx.compose.runtime.c_2.K(false)
        emojiLoader.registerInitCallback(androidx.compose.ui.text.platform.g_2(state, this))
        return state
    }

    /**
     * A stored value is returned as is, and `defaultValue` is not invoked. Otherwise the new value
     * is created first. The inner map is made on demand with capacity 1, and the value is stored
     * under the same fixed key that `getCachedValue` reads.
     */
    fun getOrPutValue(descriptor: kotlinx.serialization.descriptors.g_2, defaultValue: Function0<Any>): Any {
        val key = kotlinx.serialization.json.internal.i_2.a
        val cached = getCachedValue(descriptor)
        if (cached != null) {
            return cached
        }
        val created = defaultValue.invoke()
        val cache = value as ConcurrentHashMap<Any, Any>
        var descriptorMap = cache[descriptor]
        if (descriptorMap == null) {
            descriptorMap = ConcurrentHashMap<Any, Any>(1)
            cache[descriptor] = descriptorMap
        }
        (descriptorMap as MutableMap<Any, Any>)[key] = created
        return created
    }

    /**
     * Style 2 gives `ShapeDrawer` variant 0 and style 4 gives variant 1. Any other style, such as
     * 0 or 3, gives `CircleDrawer`. Calling this again replaces the drawer that `draw` uses.
     */
    fun initIndicator(options: IndicatorOptions) {
        value = when (options.indicatorStyle) {
            2 -> ShapeDrawer(options, 0)
            4 -> ShapeDrawer(options, 1)
            else -> CircleDrawer(options)
        }
    }

    /**
     * The label drops the fraction toward zero, so 45.7 shows as "45°". The ruler gets `percent /
     * 180`, so 90 becomes 0.5.
     */
    fun updateScrollProgress(percent: Float) {
        val activity = value as CropActivity
        (activity.getBinding() as CropBinding).angleText.text = String.format(Locale.getDefault(), "%d°", percent.toInt())
        (activity.getBinding() as CropBinding).angleRuler.setScrollPercent(percent / 180f)
    }
}
