/*
 * Top-level Android helpers: intent launchers for mail, store pages, URLs and app settings;
 * version-gated wrappers for layout suppression, edge effects, autofill ids and tracing; packing
 * of int and float pairs into a Long; and kotlinx.serialization lookups for type arguments and
 * built-in collection types. Some helpers keep mutable top-level state that they read and update
 * lazily themselves: the reflective trace handle and tag, the suppressLayout availability flag and
 * the rationale dialog currently tracked. The serialization helpers form one path, resolving a
 * serializer for each type argument and then combining those serializers for a known container
 * class or a generated serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bumptech.glide

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EdgeEffect
import android.widget.TextView
import androidx.compose.runtime.changelist.Operation
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.platform.isVisible
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.roundToIntRect
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.valvobex.wallpaper.icon.fragment.WidgetLibraryFragment
import com.applovin.mediation.MaxAd
import com.valvobex.wallpaper.ui.feed.WallpaperItemViewHolder
import app.databinding.TextImageBinding
import dialog.ActionHolder
import app.util4.AppUtils.Companion.showPermissionRationale
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import kotlin.reflect.KClass
import kotlin.reflect.KType
import androidx.customview.poolingcontainer.callPoolingContainerOnRelease
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull as libSerializerOrNull
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Tag value read by reflection from Trace.TRACE_TAG_APP on the first fallback call; it is only
 * meaningful once isTagEnabledMethod is set.
 */
var traceTagApp = 0L

/**
 * Cached reflective handle to Trace.isTagEnabled; while it is null, isTraceEnabled tries the
 * public Trace.isEnabled first.
 */
var isTagEnabledMethod: Method? = null

/**
 * Dialog tracked by showRationaleDialog; its dismiss listener resets this to null so a later call
 * can show a new one.
 */
var dialogFragment: ActionHolder? = null

/**
 * Becomes false for good after the first NoSuchMethodError below API 29, so later calls skip the
 * attempt.
 */
var suppressLayoutSupported = true

var cachedFlagF: Boolean? = null

var cachedFlagH: Boolean? = null

var cachedFlagI: Boolean? = null

var cachedFlagJ: Boolean? = null

var cachedVector: androidx.compose.ui.graphics.vector.ImageVector? = null

/**
 * With allowReified, each type goes through serializerFor, which throws for a type with no
 * serializer; otherwise the first such type makes the whole result null, e.g. [Int, Foo] with no
 * serializer for Foo gives null.
 */
fun SerializersModule.serializerList(
    typeArguments: List<KType>,
    allowReified: Boolean,
): ArrayList<KSerializer<*>>? { return if (allowReified) {
    typeArguments.mapTo(ArrayList<KSerializer<*>>(typeArguments.size)) { serializerFor(it) }
} else {
    val result = ArrayList<KSerializer<*>>(typeArguments.size)
    for (type in typeArguments) {
        // The elvis return leaves the whole function, so a partly filled list is never returned.
        result.add(libSerializerOrNull(type) ?: return null)
    }
    result
} }

internal fun Operations.pushIntArgument(
    index: Int,
    value: Int,
) {
    // Sets the int parameter at index through a write scope over these operations, in a mask of
    // its own, apart from object arguments.
    Operations.WriteScope(this).setInt(Operation.IntParameter(index), value)
}

internal fun Operations.pushObjectArgument(
    index: Int,
    value: Any?,
) {
    // Object arguments keep their own mask, apart from the int mask, so an int and an object may
    // share an index.
    Operations.WriteScope(this).setObject(Operation.ObjectParameter<Any?>(index), value)
}

fun Fragment.showRationaleDialog(
    message: String,
) {
    // While a tracked dialog is still showing the call does nothing, so repeated calls don't stack
    // dialogs.
    val shown = dialogFragment
    if (shown != null && shown.dialog?.isShowing == true) return
    // A fragment with no activity leaves dialogFragment null and shows nothing.
    dialogFragment = activity?.let { showPermissionRationale(it, message) }?.apply {
        dialog?.setOnDismissListener { dialogFragment = null }
    }
}

/**
 * Runs [block] at once in the caller's frame, without dispatching, in a scope that completes when
 * the block and all its children have completed; a failure is rethrown.
 */
suspend fun <T> startUndispatched(
    block: suspend CoroutineScope.() -> T,
): T = coroutineScope(block)

fun ViewGroup.setSuppressLayout(suppress: Boolean) {
    // API 29 and up uses the public method; below that the same call is tried once and switched
    // off if the method is missing, after which the call does nothing.
    when {
        Build.VERSION.SDK_INT >= 29 -> suppressLayout(suppress)
        suppressLayoutSupported -> {
            try {
                suppressLayout(suppress)
            } catch (e: NoSuchMethodError) {
                suppressLayoutSupported = false
            }
        }
    }
}

/**
 * Walks this semantics node's subtree depth-first and hands every scrollable node with non-empty
 * window bounds to [callback] as a scroll capture candidate one level below [depth].
 */
fun SemanticsNode.collectScrollCaptureNodes(
    depth: Int,
    callback: (androidx.compose.ui.scrollcapture.e) -> Unit,
) {
    // Used as a stack, taking from the end, so the walk is depth-first; this node itself is never
    // a candidate, only its descendants.
    val unvisitedNodes = MutableVector<SemanticsNode>(16)
    unvisitedNodes.addAll(unvisitedNodes.size, getChildren(false, false, false))
    while (unvisitedNodes.isNotEmpty()) {
        val node = unvisitedNodes.removeAt(unvisitedNodes.size - 1)
        // Invisible or disabled nodes are dropped before their children are pushed, so their whole
        // subtree is skipped.
        if (!node.isVisible) continue
        val config = node.unmergedConfig
        if (config.contains(SemanticsProperties.Disabled)) continue
        // A visible node without a coordinator is treated as broken state and throws
        // IllegalStateException.
        val coordinator = node.findCoordinatorToGetBounds() ?: error("Expected semantics node to have a coordinator.")
        val bounds = coordinator.boundsInWindow().roundToIntRect()
        // Nodes with empty bounds in the window are skipped together with their subtree.
        if (bounds.left >= bounds.right || bounds.top >= bounds.bottom) continue

        val scrollAction = config.getOrNull(SemanticsActions.ScrollByOffset)
        val scrollRange = config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
        // Only nodes that can scroll and still have range left are captured.
        if (scrollAction != null && scrollRange != null &&
            scrollRange.maxValue() > 0f
        ) {
            // A candidate's subtree is searched by recursion at the deeper depth, not through this
            // stack: starting at depth 0, a scrollable list reports 1 and a scrollable inside it
            // reports 2.
            val childDepth = depth + 1
            callback(androidx.compose.ui.scrollcapture.e(node, childDepth, bounds, coordinator))
            node.collectScrollCaptureNodes(childDepth, callback)
        } else {
            // A node that is not a candidate passes its children on at the same depth.
            unvisitedNodes.addAll(unvisitedNodes.size, node.getChildren(false, false, false))
        }
    }
}

fun packIntPair(
    x: Int,
    y: Int,
): Long {
    // x fills the high 32 bits and y the low 32; masking y stops sign extension from overwriting
    // x, e.g. (1, -1) gives 0x00000001FFFFFFFF.
    val xShl = x.toLong() shl 32
    val yAnd = y.toLong() and 0xffffffff
    return xShl or yAnd
}

/**
 * The low half is zero, so unpacking the low half gives 0.
 */
fun packIntHigh(value: Int): Long = packIntPair(value, 0)

fun packFloatBoolean(
    float: Float,
    boolean: Boolean,
): Long {
    // The raw IEEE bits of the float go in the high half and the boolean as 1 or 0 in the low
    // half.
    val floatBits = float.toBits().toLong() shl 32
    val boolBits = (if (boolean) 1L else 0L) and 0xffffffff
    return floatBits or boolBits
}

fun dispatchDetachToTagged(view: View) {
    // Calls onRelease on every pooling-container listener of the view and its descendants.
    view.callPoolingContainerOnRelease()
}

fun requireNonNullProvides(value: Any?) {
    // Turns a null result into an immediate NullPointerException with a fixed message.
    if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}

fun sendEmail(
    context: FragmentActivity,
    email: String,
    subject: String?,
): Boolean {
    // Any failure, whether parsing or a missing mail app, gives false instead of throwing; a null
    // subject is still put as the extra.
    return try {
        val uri = Uri.parse("mailto:$email")
        Intent(Intent.ACTION_SENDTO).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = uri
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, "")
            context.startActivity(this)
        }
        true
    } catch (e: Exception) {
        false
    }
}

fun newWidgetLibraryFragment(
    currentSize: Int,
    appWidgetId: Int,
    source: String,
): WidgetLibraryFragment = WidgetLibraryFragment().apply {
    // Size, widget id and source travel in the argument bundle under these keys, so they survive
    // recreation of the fragment.
    arguments = Bundle().apply {
        putInt("widget_size", currentSize)
        putInt("appWidgetId", appWidgetId)
        putString("source", source)
    }
}

/**
 * The first failing check wins: detachment is reported before visibility, and a visible view with
 * alpha 0 still counts as not shown; null means attached, visible and not fully transparent.
 */
fun getNotAttachedReason(view: View): String? = if (!view.isAttachedToWindow) {
    "notAttached"
} else {
    when (view.visibility) {
        View.GONE -> "viewGone"
        View.INVISIBLE -> "viewInvisible"
        View.VISIBLE -> if (view.alpha == 0f) "viewAlphaZero" else null
        else -> "viewNotVisible"
    }
}

fun inflateFeedViewHolder(
    parent: ViewGroup,
): WallpaperItemViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // attachToRoot is false so the list adapter can attach the item itself; the cast throws
    // ClassCastException if the layout yields another binding type.
    val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, 2131559073, parent, false, null) as TextImageBinding
    return WallpaperItemViewHolder(binding)
}

@Throws(IOException::class)
fun parseRsaPublicKey(base64PublicKey: String): PublicKey {
    return try {
        val decoded: ByteArray = Base64.decode(base64PublicKey, android.util.Base64.DEFAULT)
        val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
        val x509EncodedKeySpec = X509EncodedKeySpec(decoded)
        keyFactory.generatePublic(x509EncodedKeySpec)
    } catch (e: NoSuchAlgorithmException) {
        throw RuntimeException(e)
    } catch (e: InvalidKeySpecException) {
        val exceptionMessage = "Invalid key specification: "
        throw IOException(exceptionMessage + e)
    }
}

val View.autofillIdCompat: androidx.core.view.autofill.AutofillIdCompat?
    get() = if (Build.VERSION.SDK_INT >= 26) androidx.core.view.autofill.AutofillIdCompat.toAutofillIdCompat(autofillId) else null

/**
 * Returns the current pull distance of this effect, or 0f below API 31.
 */
fun EdgeEffect.getEdgeDistance(): Float {
    if (Build.VERSION.SDK_INT >= 31) {
        return androidx.core.widget.EdgeEffectCompat.getDistance(this)
    }
    return 0f
}

val emojiConsistencySet: Set<*>
    get() {
        // Looked up by reflection on each access, with no caching; a missing class or method, any
        // other failure, or a set holding anything but IntArray gives an empty set.
        return runCatching {
            (Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
                .invoke(null) as? Set<*>)?.takeIf { set ->
                set.all {
                    it is IntArray
                }
            }
        }.getOrNull() ?: emptySet<IntArray>()
    }

fun View.getOrCreateViewTag(): p0.b_2 {
    // The first call stores a new instance under this fixed tag key; later calls return that same
    // instance.
    return getTag(2131363123) as p0.b_2? ?: p0.b_2().also {
        setTag(2131363123, it)
    }
}

val isTraceEnabled: Boolean
    get() {
        try {
            // Until a reflective handle is cached, the public Trace.isEnabled is used; a missing
            // method or class drops to the reflection path below, which then takes over for every
            // later call.
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled()
            }
        } catch (e: NoSuchMethodError) {
        } catch (e: NoClassDefFoundError) {
        }
        return try {
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                isTagEnabledMethod = Trace::class.java.getMethod(
                    "isTagEnabled",
                    java.lang.Long.TYPE,
                )
            }
            isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
        } catch (e: Exception) {
            // An exception thrown inside isTagEnabled is rethrown as is if it is a
            // RuntimeException, otherwise wrapped; lookup failures are only logged and report
            // tracing as off.
            if (e is InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                } else {
                    throw RuntimeException(cause)
                }
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
            false
        }
    }

fun openPlayStore(
    context: Context,
    packageName: String,
    referrer: String?,
): Boolean {
    // The referrer, when given, is added as a query parameter to the store details page URL for
    // this package.
    val url: String = if (referrer != null) {
        "https://play.google.com/store/apps/details?id=$packageName&referrer=$referrer"
    } else {
        "https://play.google.com/store/apps/details?id=$packageName"
    }
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    // Restricting the intent to the Play Store package means a device without it throws
    // ActivityNotFoundException, reported as false; other exceptions propagate.
    intent.setPackage("com.android.vending")
    // Starting an activity from a non-Activity context needs a new task.
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

fun checkEditorParent(
    ic: InputConnection?,
    editorInfo: EditorInfo,
    view: TextView,
) {
    if (ic != null && editorInfo.hintText == null) {
        // Walks up the view hierarchy without acting on any parent.
        var parent: ViewParent? = view.parent
        while (parent is View) {
            parent = parent.parent
        }
    }
}

/**
 * Pulls this effect by [deltaDistance] at [displacement] and returns the distance consumed.
 * Below API 31 the whole [deltaDistance] is reported as consumed.
 */
fun EdgeEffect.onPullDistance(
    deltaDistance: Float,
    displacement: Float,
): Float {
    if (Build.VERSION.SDK_INT >= 31) {
        return androidx.core.widget.EdgeEffectCompat.onPullDistance(this, deltaDistance, displacement)
    }
    // Below API 31 the pull is still applied through onPull, and the whole delta counts as
    // consumed.
    androidx.core.widget.EdgeEffectCompat.onPull(this, deltaDistance, displacement)
    return deltaDistance
}

fun openUrl(context: Context, url: String?) {
    // Any failure, including no app able to open the URL, is printed and swallowed; the caller
    // gets no result.
    try {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun openAppSettings(
    context: Context,
) {
    // Opens this app's details page in system settings; failures are ignored silently.
    try {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    } catch (e: Exception) {
    }
}

/**
 * serializers must hold one entry per type argument in order, e.g. Map<String, Int> gives
 * MapSerializer(serializers[0], serializers[1]); a shorter list throws IndexOutOfBoundsException,
 * and for arrays the element class comes from the first type's classifier.
 */
@Suppress("UNCHECKED_CAST")
fun createBuiltinSerializer(
    kClass: KClass<Any>,
    types: List<KType>,
    serializers: ArrayList<KSerializer<Any?>>,
): KSerializer<*>? = when (kClass) {
    // Serializers are indexed by the type arguments' positions: a map reads key then value, and a
    // Triple reads three.
    // HashSet and HashMap decode as their linked subclasses.
    Collection::class, List::class, MutableList::class, ArrayList::class -> ListSerializer(serializers[0])

    HashSet::class, Set::class, MutableSet::class, LinkedHashSet::class -> SetSerializer(serializers[0])

    HashMap::class, Map::class, MutableMap::class, LinkedHashMap::class -> MapSerializer(serializers[0], serializers[1])
    Map.Entry::class -> MapEntrySerializer(serializers[0], serializers[1])
    Pair::class -> PairSerializer(serializers[0], serializers[1])
    Triple::class -> TripleSerializer(serializers[0], serializers[1], serializers[2])
    else -> when {
        kClass.java.isArray -> {
            val eType = types[0].classifier as KClass<Any>
            ArraySerializer(eType, serializers[0] as KSerializer<Any>)
        }

        else -> null
    }
} ?: try {
    // A class with a generated serializer, built with the given type argument serializers.
    serializer(kClass, serializers, false)
} catch (e: SerializationException) {
    // Only a null from the built-in cases reaches this fallback; a class with no serializer gives
    // null instead of throwing.
    null
}

fun Fragment.requestPermissionsWithRationale(
    message: String,
    permissions: Array<String>,
) {
    // Only the first permission decides whether the rationale is shown; requesting uses a fixed
    // request code that the result callback must match.
    if (shouldShowRequestPermissionRationale(permissions[0])) {
        showRationaleDialog(message)
    } else {
        requestPermissions(
            permissions,
            1111,
        )
    }
}

fun Long.roundToPackedOffset(): Long {
    // Both halves hold raw float bits; each is rounded with Math.round and repacked as packIntPair
    // does, e.g. 1.6f and -2.5f become 2 and -2.
    val xRound = Math.round(Float.fromBits((this shr 32).toInt()))
    val xShl = xRound.toLong() shl 32
    val yRound = Math.round(Float.fromBits(toInt()))
    val yAnd = yRound.toLong() and 0xffffffff
    return xShl or yAnd
}

/**
 * Lets serializerList's reified path fail loudly for a type without a serializer.
 */
fun SerializersModule.serializerFor(type: KType): KSerializer<*> {
    // Throws SerializationException when the type has no serializer.
    return serializer(type)
}

@OptIn(InternalSerializationApi::class)
fun KClass<Any>.serializerOrNull(): KSerializer<*>? = libSerializerOrNull()
