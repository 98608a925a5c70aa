/*
 * Collects stateless Android and Compose helpers: packing and adjusting layout constraints held as
 * Long values, slicing text around a cursor, checking navigation hierarchies for a bottom bar,
 * reading hidden Location fields by reflection, turning drawable resources into painters, and
 * permission, notification, URL and click-debounce utilities. The constraint helpers form one
 * chain: offsetConstraintsMasked calls offsetConstraints, and it, createMaxConstraints and
 * createConstraintsFromSizes all go through createConstraints' range checks into
 * createPackedConstraints, which sizes its bit fields with getBitsForSize. The only held state is
 * the lazily filled reflection caches and cachedVector. setupBottomNavigation relies on
 * hasDestinationId, and getFileNameOrDefault delegates to getFileNameFromUrl.
 */
package app.util3

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.app.AppOpsManagerCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.ui.NavigationUI
import androidx.core.view.forEach
import androidx.versionedparcelable.ParcelImpl
import androidx.versionedparcelable.VersionedParcelable
import app.databinding.FeedItemBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.feed.NativeAdViewHolder
import com.valvobex.wallpaper.widget.fragment.WidgetSizePreviewFragment
import com.valvobex.wallpaper.widget.model.WidgetInfo
import java.io.Reader
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.util.Collections

object AppUtils {
    const val FLAG_NONE = 0

    var cachedVector: androidx.compose.ui.graphics.vector.ImageVector? = null

    /**
     * The value is read once by reflection from Location's static field and kept in the backing
     * field, so later reads skip reflection. If the field does not exist, getDeclaredField throws
     * NoSuchFieldException on every read, because nothing gets cached. Assigning null from outside
     * forces a reload on the next read.
     */
    var bearingAccuracyMask: Int? = null
        get() {
            if (field == null) {
                val hasBearingAccuracy = Location::class.java.getDeclaredField("HAS_BEARING_ACCURACY_MASK")
                hasBearingAccuracy.isAccessible = true
                field = hasBearingAccuracy.getInt(null)
            }
            return field
        }

    /**
     * This uses the same lazy reflective caching as bearingAccuracyMask, applied to the
     * speed-accuracy field.
     */
    var speedAccuracyMask: Int? = null
        get() {
            if (field == null) {
                val hasSpeedAccuracy = Location::class.java.getDeclaredField("HAS_SPEED_ACCURACY_MASK")
                hasSpeedAccuracy.isAccessible = true
                field = hasSpeedAccuracy.getInt(null)
            }
            return field
        }

    /**
     * This uses the same lazy reflective caching as bearingAccuracyMask, applied to the
     * vertical-accuracy field.
     */
    var verticalAccuracyMask: Int? = null
        get() {
            if (field == null) {
                val hasVerticalAccuracy = Location::class.java.getDeclaredField("HAS_VERTICAL_ACCURACY_MASK")
                hasVerticalAccuracy.isAccessible = true
                field = hasVerticalAccuracy.getInt(null)
            }
            return field
        }

    /**
     * The Field object is cached, not a value, so callers can read or write the live mask on any
     * Location instance. It is made accessible only once, when it is first looked up.
     */
    var fieldsMaskField: Field? = null
        get() {
            if (field == null) {
                field = Location::class.java.getDeclaredField("mFieldsMask")
                field!!.isAccessible = true
            }
            return field
        }

    /**
     * selection.min and selection.max are used so that a selection dragged backwards, with start
     * after end, still gives a forward range. A collapsed cursor yields an empty string.
     */
    fun getSelectedText(textFieldValue: TextFieldValue): AnnotatedString {
        return textFieldValue.annotatedString.subSequence(
            startIndex = textFieldValue.selection.min,
            endIndex = textFieldValue.selection.max
        )
    }

    fun getSourceFromIntent(intent: Intent): String {
        // When the "source" extra is missing, the fallback is "w_detail". putSource writes the
        // same key.
        return intent.getStringExtra("source") ?: "w_detail"
    }

    fun getTextAfterCursor(textFieldValue: TextFieldValue, maxChars: Int): AnnotatedString {
        // This returns up to maxChars after the selection end, clamped to the text length. For
        // example, with text length 10, selection end 7 and maxChars 5, it returns characters 7
        // until 10, which is only 3 characters.
        return textFieldValue.annotatedString.subSequence(
            startIndex = textFieldValue.selection.max,
            endIndex = minOf(textFieldValue.selection.max + maxChars, textFieldValue.annotatedString.text.length)
        )
    }

    fun getTextBeforeCursor(textFieldValue: TextFieldValue, maxChars: Int): AnnotatedString {
        // This returns up to maxChars before the selection start, clamped at index 0. For example,
        // with selection start 3 and maxChars 5, it returns characters 0 until 3.
        return textFieldValue.annotatedString.subSequence(
            startIndex = maxOf(0, textFieldValue.selection.min - maxChars),
            endIndex = textFieldValue.selection.min
        )
    }

    fun readSessionToken(parcelable: Bundle): VersionedParcelable? {
        // Two nested bundles are unwrapped: the SESSION_TOKEN2 bundle, then the entry under "a",
        // which must be a ParcelImpl. The class loader is set on the inner bundle before "a" is
        // read, so the parcelable class can be resolved. Null results on a missing outer bundle.
        // It also results from any RuntimeException, including the IllegalArgumentException thrown
        // when "a" is missing, since null is not a ParcelImpl.
        return try {
            val bundle = parcelable.getParcelable<Bundle>("android.support.v4.media.session.SESSION_TOKEN2")
            if (bundle != null) {
                bundle.classLoader = AppUtils::class.java.classLoader
                val inner = bundle.getParcelable<Parcelable>("a")
                if (inner !is ParcelImpl) {
                    throw IllegalArgumentException("Invalid parcel")
                }
                inner.getVersionedParcel<VersionedParcelable>()
            } else null
        } catch (e: RuntimeException) {
            null
        }
    }

    fun isPunctuationOrSymbol(codePoint: Int): Boolean {
        // Returns true only for the seven Unicode punctuation categories listed. For example, '!'
        // is OTHER_PUNCTUATION and gives true, while a letter or a digit gives false.
        val type = Character.getType(codePoint)
        return when (type) {
            Character.CONNECTOR_PUNCTUATION.toInt(),
            Character.DASH_PUNCTUATION.toInt(),
            Character.END_PUNCTUATION.toInt(),
            Character.FINAL_QUOTE_PUNCTUATION.toInt(),
            Character.INITIAL_QUOTE_PUNCTUATION.toInt(),
            Character.OTHER_PUNCTUATION.toInt(),
            Character.START_PUNCTUATION.toInt() -> true
            else -> false
        }
    }

    fun hasDestinationId(
        destination: NavDestination,
        targetId: Int,
    ): Boolean {
        // hierarchy walks from the destination up through its parent graphs, so a match on any
        // enclosing graph's id also counts. setupBottomNavigation uses this to decide which menu
        // item to check.
        return destination.hierarchy.any { it.id == targetId }
    }

    fun hasAnyDestinationId(
        destination: NavDestination,
        destinationIds: HashSet<Int>,
    ): Boolean {
        // This does the same upward walk and is true if any id in the set appears. An empty set
        // always gives false.
        return destination.hierarchy.any { destinationIds.contains(it.id) }
    }

    fun createWidgetFragment(
        widgetInfo: WidgetInfo,
        size: Int,
        source: String,
    ): WidgetSizePreviewFragment {
        // The arguments go under the keys "widget_info", "widget_size" and "source". They are set
        // as the fragment's arguments bundle, which the framework restores when the fragment is
        // recreated.
        return WidgetSizePreviewFragment().apply {
            arguments = Bundle().apply {
                putParcelable("widget_info", widgetInfo)
                putInt("widget_size", size)
                putString("source", source)
            }
        }
    }

    /**
     * Maps a size to a bit width using fixed thresholds. For example, 5000 gives 13, 20000 gives
     * 15, 50000 gives 16 and 100000 gives 18. A size of 262143 or more gives 255, which makes the
     * sum check in createPackedConstraints fail.
     */
    fun getBitsForSize(min: Int): Int = when {
        min < 8191 -> 13
        min < 32767 -> 15
        min < 65535 -> 16
        min < 262143 -> 18
        else -> 255
    }

    fun <T> observeSnapshotReads(
        node: T,
        onChange: () -> Unit,
    ) where T : androidx.compose.ui.Modifier.Node, T : androidx.compose.ui.node.ObserverModifierNode {
        // Runs onChange now, and calls node.onObservedReadsChanged() when a state it read changes.
        node.observeReads(onChange)
    }

    /**
     * Each bound is shifted by its offset, with the results kept at zero or above, while an
     * Int.MAX_VALUE max stays unbounded. For example, minWidth 10 and maxWidth 100 with
     * horizontalOffset -20 become 0 and 80. Each Constraints(original) call decodes the same
     * packed Long again.
     */
    fun offsetConstraints(
        horizontalOffset: Int,
        verticalOffset: Int,
        original: Long,
    ): Long {
        // Compute new minWidth, not below zero
        val newMinWidth = (Constraints(original).minWidth + horizontalOffset).let {
            if (it < 0) 0 else it
        }

        // Compute new maxWidth, leaving an unbounded maxWidth unchanged
        val newMaxWidth = Constraints(original).maxWidth.let {
            // A negative sum is replaced with 0. For example, maxWidth 30 with offset -50 becomes
            // 0, which still satisfies min <= max because the min clamps to 0 too.
            if (it != Int.MAX_VALUE) (it + horizontalOffset).takeIf { sum -> sum >= 0 } ?: 0 else it
        }

        // Compute new minHeight, not below zero
        val newMinHeight = (Constraints(original).minHeight + verticalOffset).let {
            if (it < 0) 0 else it
        }

        // Compute new maxHeight, leaving an unbounded maxHeight unchanged
        val newMaxHeight = Constraints(original).maxHeight.let {
            if (it != Int.MAX_VALUE) (it + verticalOffset).takeIf { sum -> sum >= 0 } ?: 0 else it
        }

        return createConstraints(
            minWidth = newMinWidth,
            maxWidth = newMaxWidth,
            minHeight = newMinHeight,
            maxHeight = newMaxHeight
        )
    }


    fun offsetConstraintsMasked(
        xDelta: Int,
        yDelta: Int,
        fixedDirections: Int,
        constraints: Long,
    ): Long {
        // Bit 1 of fixedDirections freezes the horizontal offset and bit 2 freezes the vertical
        // one. With deltas (5, 7), the value 2 gives offsets (5, 0), and the value 3 gives (0, 0),
        // which just repacks the same bounds.
        return offsetConstraints(
            horizontalOffset = if (fixedDirections and 1 != 0) 0 else xDelta,
            verticalOffset = if (fixedDirections and 2 != 0) 0 else yDelta,
            original = constraints
        )
    }

    /**
     * Given one dimension, this returns the largest value the other dimension may take so that
     * their bit widths from getBitsForSize total 31. For example, 5000 uses 13 bits and allows up
     * to 262142, which needs 18 bits. A value of 262143 or more throws.
     */
    fun getMaxConstraintForSize(value: Int): Int = when {
        value < 8191 -> 262142
        value < 32767 -> 65534
        value < 65535 -> 32766
        value < 262143 -> 8190
        else -> throw IllegalArgumentException("Can't represent a size of $value in Constraints")
    }

    @Composable
    fun readPainterResource(id: Int): Painter {
        // The resource's file path is resolved through TypedValue. Paths ending in ".xml" go to
        // painterResource, and anything else is turned into a bitmap that is remembered per file,
        // id and theme. The TypedValue is remembered so it is not reallocated on each
        // recomposition, but getValue refills it every time.
        return when (id) {
            else -> {
                val context = LocalContext.current
                val resources = context.resources
                val value = remember { TypedValue() }
                resources.getValue(id, value, true)
                val file = value.string
                if (file?.endsWith(".xml") == true) {
                    painterResource(id)
                } else {
                    val theme = context.theme
                    val image = remember(file, id, theme) {
                        // The fast path casts the Resources drawable to BitmapDrawable. Any
                        // failure, such as a ClassCastException, falls through to the
                        // ContextCompat lookup below, and a null there throws with the file path
                        // in the message.
                        runCatching {
                            (resources.getDrawable(id, null) as BitmapDrawable).bitmap.asImageBitmap()
                        }.fold(onSuccess = { it }) {
                            (ContextCompat.getDrawable(context, id) ?: throw IllegalArgumentException("not found drawable, path: $file")).run {
                                val iw = this.intrinsicWidth
                                val ih = this.intrinsicHeight
                                val bd = this as? BitmapDrawable
                                if (bd != null) {
                                    bd.bitmap ?: throw IllegalArgumentException("bitmap is null")
                                    // When a bitmap's pixel size differs from the drawable's
                                    // intrinsic size, it is rescaled with filtering. For example,
                                    // a 100x100 bitmap reporting 150x150 is scaled up to 150x150.
                                    if (iw == bd.bitmap.width && ih == bd.bitmap.height) bd.bitmap else Bitmap.createScaledBitmap(
                                        /* src = */
                                        bd.bitmap,
                                        /* dstWidth = */
                                        iw,
                                        /* dstHeight = */
                                        ih,
                                        /* filter = */
                                        true
                                    )
                                } else {
                                    // The current bounds are saved and restored around drawing at
                                    // (0, 0, iw, ih), so the drawable instance is left as it was.
                                    // A drawable with no intrinsic size reports -1, which makes
                                    // createBitmap throw.
                                    val l = bounds.left
                                    val t = bounds.top
                                    val r = bounds.right
                                    val b = bounds.bottom
                                    Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888).also {
                                        setBounds(0, 0, iw, ih)
                                        draw(Canvas(it))
                                        setBounds(l, t, r, b)
                                    }
                                }
                            }.asImageBitmap()
                        }
                    }
                    BitmapPainter(image)
                }
            }
        }
    }

    /**
     * The reader is drained in 8192-character chunks until read returns -1. The reader is not
     * closed here, so the caller keeps ownership of it.
     */
    fun readAllText(reader: Reader): String {
        val writer = StringWriter()
        val buffer = CharArray(8192)
        var bytesRead: Int
        while (reader.read(buffer).also { bytesRead = it } >= 0) {
            writer.write(buffer, 0, bytesRead)
        }
        return writer.toString()
    }

    fun setupBottomNavigation(
        navigationBarView: BottomNavigationView,
        navController: NavController,
    ) {
        // Selecting an item navigates through NavigationUI, and the listener below handles the
        // reverse direction, keeping the checked item in sync with the controller.
        navigationBarView.setOnItemSelectedListener { item -> NavigationUI.onNavDestinationSelected(item, navController) }
        // A weak reference is held so the listener stored on the NavController does not keep a
        // destroyed bar alive.
        val weakReference = WeakReference(navigationBarView)
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                // Once the view is gone the listener removes itself. Otherwise the item whose id
                // matches the destination or one of its parent graphs is checked.
                val view = weakReference.get()
                if (view == null) {
                    navController.removeOnDestinationChangedListener(this)
                    return
                }
                view.menu.forEach { item ->
                    if (hasDestinationId(destination, item.itemId)) item.isChecked = true
                }
            }
        })
    }

    fun createConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
        // The bounds are validated before packing. For example, (minWidth 10, maxWidth 5) fails
        // the first require, while Int.MAX_VALUE is accepted as an unbounded max.
        require(maxWidth >= minWidth) { "maxWidth($maxWidth) must be >= than minWidth($minWidth)" }
        require(maxHeight >= minHeight) { "maxHeight($maxHeight) must be >= than minHeight($minHeight)" }
        require(minWidth >= 0 && minHeight >= 0) {
            "minWidth($minWidth) and minHeight($minHeight) must be >= 0"
        }
        return createPackedConstraints(minWidth, maxWidth, minHeight, maxHeight)
    }

    fun createMaxConstraints(right: Int, bottom: Int, flags: Int): Long {
        // Flag bit 2 makes the width unbounded and bit 8 makes the height unbounded, with both
        // mins set to 0. For example, flags 10 sets both unbounded, and a negative right without
        // bit 2 fails createConstraints.
        val maxWidth = if (flags and 2 != 0) Int.MAX_VALUE else right
        val maxHeight = if (flags and 8 != 0) Int.MAX_VALUE else bottom
        return createConstraints(0, maxWidth, 0, maxHeight)
    }

    fun packSizeToLong(width: Float, height: Float): Long {
        // The width's float bits fill the high 32 bits and the height's fill the low 32. For
        // example, (1f, 2f) gives 0x3F800000_40000000.
        val widthBits = width.toRawBits().toLong() shl 32
        // The mask stops sign extension. A height with its sign bit set would otherwise turn the
        // upper 32 bits to all ones and overwrite the width.
        val heightBits = height.toRawBits().toLong() and 0xFFFFFFFFL
        return widthBits or heightBits
    }

    fun requireNonNull(value: Any?, message: String) {
        // This throws IllegalArgumentException instead of NullPointerException. The caller's
        // variable is not smart-cast afterwards.
        if (value == null) {
            throw IllegalArgumentException(message)
        }
    }

    fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
        // A leading int marks presence: non-zero means the creator reads the object from the data
        // that follows, and zero means null. The writing side must emit the int before the object
        // for this to stay aligned.
        return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
    }

    fun putSource(intent: Intent, source: String) {
        intent.putExtra("source", source)
    }

    fun areNotificationsEnabled(context: Context): Boolean {
        // If notifications are off for the whole app, the result is false. Below Android O there
        // are no channels, so the app-level setting decides. From O onward, the
        // "local_notification" channel must exist and must not be set to IMPORTANCE_NONE, so a
        // missing channel also gives false.
        val nmCompat = NotificationManagerCompat.from(context)
        val isNotificationEnabled = nmCompat.areNotificationsEnabled()
        if (!isNotificationEnabled) {
            return false
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || "local_notification".isBlank()) {
            return true
        }

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = nm.getNotificationChannel("local_notification")
        return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    // Returns 0 when granted, -1 when denied, -2 when denied by app ops
    fun checkSelfPermission(context: Context, permission: String): Int {
        // The plain permission check runs first, and a denial returns -1 at once. A permission
        // that has no matching app op passes after that check alone.
        val myPid = android.os.Process.myPid()
        val myUid = android.os.Process.myUid()
        var packageName: String? = context.packageName
        if (context.checkPermission(permission, myPid, myUid) == -1) {
            return -1
        }
        val op = AppOpsManagerCompat.permissionToOp(permission)
        if (op != null) {
            // Without a package name, the first package registered for the uid is used. If there
            // is none, the result is -1.
            if (packageName == null) {
                val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                if (packagesForUid == null || packagesForUid.isEmpty()) {
                    return -1
                }
                packageName = packagesForUid[0]
            }
            val mode: Int = if (android.os.Process.myUid() == myUid && context.packageName == packageName) {
                // On API 29 and above, the op is checked first for Binder.getCallingUid(), and
                // only if that is allowed is it checked again for this app's uid and
                // opPackageName. Older versions note the proxy op instead. Any non-zero mode gives
                // -2.
                if (Build.VERSION.SDK_INT >= 29) {
                    val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                    var result = appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                    if (result == 0) {
                        result = appOpsManager.checkOpNoThrow(op, myUid, context.opPackageName)
                    }
                    result
                } else {
                    AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName)
                }
            } else {
                AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName)
            }
            if (mode != 0) {
                return -2
            }
        }
        return 0
    }

    fun createPackedConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
        // The bit widths come from each max, or from the min when the max is unbounded. For
        // example, widths up to 1000 (13 bits) with heights up to 100000 (18 bits) total 31 and
        // pass, but a height of 300000 gives 255 bits and throws.
        val heightWithFallback = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
        val widthWithFallback = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth

        val widthBits = getBitsForSize(widthWithFallback)
        val heightBits = getBitsForSize(heightWithFallback)

        require(widthBits + heightBits <= 31) {
            "Can't represent a width of ${widthWithFallback} and height of $heightWithFallback in Constraints"
        }

        // The stored value is max + 1, so 99 is stored as 100. For Int.MAX_VALUE, + 1 overflows to
        // Int.MIN_VALUE, shr 31 gives -1, and inv gives a mask of 0, so an unbounded max is stored
        // as 0. Infix and binds looser than +, so the mask applies to the sum.
        val maxWidthAdjusted = maxWidth + 1 and ((maxWidth + 1) shr 31).inv()
        val maxHeightAdjusted = maxHeight + 1 and ((maxHeight + 1) shr 31).inv()

        val widthMode = when (widthBits) {
            13 -> 0
            15 -> 1
            16 -> 2
            18 -> 3
            else -> 0
        }

        // The width mode sets how far the height fields move up. Mode 0 gives shift 0, mode 1
        // gives 2, mode 2 gives 3 and mode 3 gives 5.
        val shift = 3 * ((widthMode and 2) shr 1) + ((widthMode and 1) shl 1)

        // minHeight starts at bit shift + 15 and the adjusted maxHeight at bit shift + 46. With
        // mode 0, these are bits 15 and 46.
        val heightRaw = (minHeight.toLong() shl (shift + 15)) or
                (maxHeightAdjusted.toLong() shl (shift + 46))

        // The mode occupies the low 2 bits, minWidth starts at bit 2, and the adjusted maxWidth
        // starts at bit 33.
        val minWidthRaw = widthMode.toLong() or (minWidth.toLong() shl 2)
        val maxWidthAdjustedLong = maxWidthAdjusted.toLong() shl 33

        return maxWidthAdjustedLong or minWidthRaw or heightRaw
    }

    fun readCompositionLocal(
        modifierNodeHolder: androidx.compose.ui.node.CompositionLocalConsumerModifierNode,
        key: androidx.compose.runtime.CompositionLocal<*>,
    ): Any? {
        // currentValueOf throws IllegalStateException when the node is not attached.
        return modifierNodeHolder.currentValueOf(key)
    }

    fun dpToPx(dp: Float): Int {
        val system = Resources.getSystem()
        // Adding 0.5 before truncating rounds non-negative results to the nearest integer. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28. The system display
        // metrics are used rather than a Context's.
        return (dp * system.displayMetrics.density + 0.5f).toInt()
    }

    fun easeInOutCubic(t: Float, b: Float, d: Float): Float {
        var t = t
        // Time is scaled so that half of d maps to 1. The curve gives 0 at t = 0, b / 2 at t = d /
        // 2 and b at t = d, because t becomes 2, then 0, and b / 2 * 2 equals b.
        t /= d / 2
        if (t < 1) return b / 2 * t * t * t + 0
        t -= 2
        return b / 2 * (t * t * t + 2) + 0
    }

    fun getFileNameFromUrl(url: String?): String {
        // A null or empty url gives the current time in milliseconds as the name.
        if (url.isNullOrEmpty()) {
            return System.currentTimeMillis().toString()
        }
        var fileName = url
        // Everything up to the last '/' is dropped, then everything from the first '?' onward. For
        // example, "a/b/c.jpg?w=2" gives "c.jpg".
        var lastSlash = fileName.lastIndexOf('/')
        if (lastSlash != -1) {
            fileName = fileName.substring(lastSlash + 1)
        }
        lastSlash = fileName.indexOf('?')
        if (lastSlash != -1) {
            fileName = fileName.substring(0, lastSlash)
        }
        return fileName
    }

    fun getFileNameOrDefault(url: String?, defName: String): String {
        // Unlike getFileNameFromUrl, a null or empty url returns defName instead of a timestamp.
        return if (url.isNullOrEmpty()) {
            return defName
        } else {
            getFileNameFromUrl(url)
        }
    }

    fun getHalfSize(size: Long): Long {
        // 9205357640488583168L is the packed unspecified size
        if (size != 9205357640488583168L) {
            // The two floats are unpacked, halved and repacked with packSizeToLong. For example,
            // 100x50 becomes 50x25. The unspecified size throws IllegalStateException.
            val width = Float.fromBits((size shr 32).toInt())
            val height = Float.fromBits((size and 0xffffffffL).toInt())
            return packSizeToLong(width / 2f, height / 2f)
        } else {
            error("Size is unspecified")
        }
    }

    fun createFeedViewHolder(parent: ViewGroup): NativeAdViewHolder {
        // The layout is inflated with the parent's context, so theme attributes resolve the same
        // way as for the rest of the list.
        val inflater = LayoutInflater.from(parent.context)
        val binding = FeedItemBinding.inflate(inflater, parent)
        return NativeAdViewHolder(binding)
    }

    /**
     * This 500 ms delay is used by the overload that takes no delay argument.
     */
    private val DEFAULT_DEBOUNCE_DELAY = 500L

    fun View.setDebouncedClickListener(delay: Long, block: (View) -> Unit) {
        // The delay is stored as a tag on the view. Calling again replaces both the tag and the
        // listener. A click closer than the delay to the previous one is dropped; the time of
        // every click is kept (tag last_click_img), so rapid taps stay suppressed.
        setTag(R.id.debouncing_click_view_delay, delay)
        setOnClickListener { view ->
            val now = System.currentTimeMillis()
            val lastClickTime = view.getTag(R.id.last_click_img) as? Long ?: 0L
            view.setTag(R.id.last_click_img, now)
            // For example, with delay 500, a previous click at 1000 and a tap at 1300, the tap is
            // dropped. Because 1300 is still stored, a further tap at 1700 is dropped as well. The
            // first click always passes, since the stored time starts at 0.
            if (now - lastClickTime >= delay) {
                block(view)
            }
        }
    }

    fun View.setDebouncedClickListener(block: (View) -> Unit) {
        setDebouncedClickListener(DEFAULT_DEBOUNCE_DELAY, block)
    }

    // Coerces a packed size into the width and height ranges of the constraints
    fun coerceConstraints(constraints: Long, other: Long): Long {
        // The width is read from the high 32 bits of other and the height from the low 32 bits,
        // and each is clamped. For example, a width range of 0..100 and a height range of 50..80
        // turn 150 and 40 into 100 and 50.
        return com.bumptech.glide.packIntPair(
            (other shr 32).toInt().coerceIn(Constraints(constraints).minWidth, Constraints(constraints).maxWidth),
            (other and 0xffffffffL).toInt().coerceIn(Constraints(constraints).minHeight, Constraints(constraints).maxHeight)
        )
    }

    // Coerces the other constraints into the ranges of these constraints
    fun createConstraintsFromSizes(constraints: Long, sizeConstraints: Long): Long {
        // Each bound is clamped into the matching range. Clamping keeps order, so min <= max still
        // holds and createConstraints accepts it. For example, outer width 0..100 with inner width
        // 50..200 gives 50..100.
        val minWidth = Constraints(sizeConstraints).minWidth.coerceIn(Constraints(constraints).minWidth, Constraints(constraints).maxWidth)
        val maxWidth = Constraints(sizeConstraints).maxWidth.coerceIn(Constraints(constraints).minWidth, Constraints(constraints).maxWidth)
        val minHeight = Constraints(sizeConstraints).minHeight.coerceIn(Constraints(constraints).minHeight, Constraints(constraints).maxHeight)
        val maxHeight = Constraints(sizeConstraints).maxHeight.coerceIn(Constraints(constraints).minHeight, Constraints(constraints).maxHeight)

        return createConstraints(
            minWidth = minWidth,
            maxWidth = maxWidth,
            minHeight = minHeight,
            maxHeight = maxHeight
        )
    }

    // Coerces a height value based on constraints
    fun coerceHeight(height: Int, constraints: Long): Int {
        // For example, height 300 with a range of 0..200 gives 200, and an unbounded max lets any
        // height at or above the min through.
        return height.coerceIn(Constraints(constraints).minHeight, Constraints(constraints).maxHeight)
    }

    // Coerces a width value based on constraints
    fun coerceWidth(width: Int, constraints: Long): Int {
        // For example, width 300 with a range of 0..200 gives 200, and an unbounded max lets any
        // width at or above the min through.
        return width.coerceIn(Constraints(constraints).minWidth, Constraints(constraints).maxWidth)
    }

    fun createNotificationChannel2(
        context: Context,
        channelId: String,
        channelName: String,
        channelDesc: String
    ) {
        // Notification channels only exist from Android O onward, so older versions do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val channel = android.app.NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = channelDesc

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Calling this again with the same channel id updates the existing channel's name and
        // description instead of adding a second channel.
        notificationManager.createNotificationChannel(channel)
    }
}
