/*
 * The abstract class is the base for time-based curves. createInterpolator picks a ConstantCurve,
 * InterpolatedCurve or LinearCurve from the type and the number of time points, and callers then
 * sample it through the abstract methods. The companion holds static helpers. Their shared state
 * is the public mutable fields, of which only videoRenderer is read here, and the repository
 * cached in ServiceLocator by both view-model factory builders. loadTexture and
 * createShaderProgram need a GL context current on the calling thread, while queryMaxTextureSize
 * builds and tears down its own. The Glide helpers try each header parser in turn over one
 * markable stream, rewinding between them.
 */
package wallpaper.util

import compat.ContextColors
import geometry.ConstraintsHolder
import curve.ConstantCurve
import curve.InterpolatedCurve
import curve.LinearCurve
import androidx.compose.ui.node.requireView
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType
import viewholder.ChangeIconViewHolder
import app.databinding.ChangeIconBinding
import app.databinding.FeedItemBinding
import app.widget.receiver.EquipmentStateReceiver
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.valvobex.wallpaper.AppViewModelFactory
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.ui.feed.ClearingAdViewHolder
import com.valvobex.wallpaper.widget.receiver.WidgetReceiver
import render.VideoEngine
import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Parcel
import android.os.Parcelable
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.text.AnnotatedString
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.ArrayList
import kotlin.math.abs
import kotlin.random.Random
import kotlin.ranges.IntRange

abstract class WallpaperUtils {
    abstract fun getPosition(time: Double, pos: DoubleArray)
    abstract fun interpolate(time: Double): Double
    abstract fun getSlope(time: Double, position: FloatArray)
    abstract fun getVelocity(time: Double, pos: DoubleArray)
    abstract fun getTimePoints(): DoubleArray

    companion object {
        const val NO_VALUE = 0

        /**
         * Process-wide static fields that stay null until some caller assigns them. No helper
         * below sets any of them.
         */
        @JvmField
        var uiModeManager: UiModeManager? = null

        @JvmField
        var flag: Boolean = false

        @JvmField
        var widgetReceiver: WidgetReceiver? = null

        /**
         * While this is null, saveVideoWallpaperSettings still stores the settings but notifies no
         * renderer.
         */
        @JvmField
        var videoRenderer: VideoEngine? = null

        @JvmField
        var analyticsHelper: EquipmentStateReceiver? = null

        @JvmField
        var vectorCache: ImageVector? = null

        /**
         * A static entry point so Java callers can reach the invalidateMeasurement extension,
         * which asks Compose to measure the node again.
         */
        @JvmStatic
        fun invalidateMeasure(s0_: LayoutModifierNode) {
            s0_.invalidateMeasurement()
        }

        /**
         * Uploads the bitmap as a new 2D texture and returns its name, or 0 when no name could be
         * generated or the bitmap is already recycled. The caller owns the texture, and it stays
         * bound to GL_TEXTURE_2D afterwards.
         */
        @JvmStatic
        fun loadTexture(bitmap: Bitmap): Int {
            val textureIds = IntArray(1)
            GLES20.glGenTextures(1, textureIds, 0)

            if (textureIds[0] == 0) {
                return 0
            }
            // A recycled bitmap has no pixels to upload, so the name just generated is deleted
            // before returning 0 rather than left allocated.
            if (bitmap.isRecycled) {
                GLES20.glDeleteTextures(1, textureIds, 0)
                return 0
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0])
            // Linear filtering with no mipmap mode, plus clamp-to-edge wrapping, are the settings
            // under which OpenGL ES 2.0 accepts textures whose sides are not powers of two, so any
            // bitmap size can be used.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())

            // Only level 0 is uploaded, which is enough because neither filter samples mipmaps.
            // Format and size come from the bitmap.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)

            return textureIds[0]
        }

        /**
         * Worked case: f = 0.25 on an opaque colour yields the same colour with alpha 0.25,
         * repacked into a Long.
         */
        @JvmStatic
        fun timesDuration(f: Float, d: Long): Long {
            // d is a packed Color whose alpha is scaled by f. A NaN factor, or one of 1 or more,
            // returns d unchanged.
            return if (f.isNaN() || f >= 1f) d else Color(d.toULong()).let { it.copy(alpha = it.alpha * f) }.value.toLong()
        }

        /**
         * Returns a uniform value in the inclusive range. nextInt(from, until) excludes until, so
         * last + 1 is passed. When last is Int.MAX_VALUE that sum would overflow, so the window
         * shifts down by one and 1 is added back. A range covering every Int falls back to
         * nextInt(). Examples: 1..6 calls nextInt(1, 7), and 5..Int.MAX_VALUE calls nextInt(4,
         * Int.MAX_VALUE) + 1.
         */
        @JvmStatic
        fun randomInt(rnd: Random.Default, range: IntRange): Int {
            // A range is empty when last is below first, as in 5..4.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            } else if (range.last < Int.MAX_VALUE) {
                return rnd.nextInt(range.start, range.last + 1)
            } else if (range.start > Int.MIN_VALUE) {
                return rnd.nextInt(range.start - 1, range.last) + 1
            } else {
                return rnd.nextInt()
            }
        }

        /**
         * The cast throws ClassCastException for a DelegatableNode that is not a Modifier.Node.
         */
        @JvmStatic
        fun getAttachedView(node: DelegatableNode): View {
            val modifierNode = node as Modifier.Node

            // Only an attached node reaches requireView. A detached node always ends in an exception.
            if (!modifierNode.node.isAttached) {
                throw IllegalStateException("Cannot get View because the Modifier node is not currently attached.")
            }

            return node.requireView()
        }

        /**
         * Stores the video type, the uri as a string and the rotation in the private
         * video_wallpaper_setting preferences. apply updates the in-memory values at once, while
         * the disk write completes asynchronously.
         */
        @JvmStatic
        fun saveVideoWallpaperSettings(context: Context, videoType: Int, videoUri: Uri, rotation: Int) {
            val edit =
                context.getSharedPreferences("video_wallpaper_setting", Context.MODE_PRIVATE).edit()
            edit.putInt("video_type", videoType)
            edit.putString("video_path", videoUri.toString())
            edit.putInt("rotation", rotation)
            edit.apply()
            // When a renderer with a handler is set, a task built from the renderer and the new
            // uri is posted to that handler. Otherwise only the preferences change.
            val renderer = videoRenderer
            if (renderer != null) {
                renderer.handler?.post(com.google.android.exoplayer2.video.a_2(21, renderer, videoUri))
            }
        }

        /**
         * Writes a presence flag: 1 followed by the object's own data, or 0 alone. A reader must
         * read the int first and unparcel only when it is 1. The flags passed to writeToParcel are
         * 0.
         */
        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, parcelable: Parcelable?) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        @JvmStatic
        fun unitScale(): ConstraintsHolder {
            return ConstraintsHolder(1.0f, 1.0f)
        }

        @JvmStatic
        fun createMediaModel(mediaType: VisualMediaType): PickVisualMediaRequest {
            return PickVisualMediaRequest(mediaType)
        }

        /**
         * Names why the view would not be seen, or returns null when it is attached, VISIBLE and
         * has a non-zero alpha. Attachment is tested first, so a detached GONE view reports
         * notAttached. Parents, size and clipping are not examined.
         */
        @JvmStatic
        fun getNotVisibleReason(view: View): String? {
            return if (!view.isAttachedToWindow) {
                "notAttached"
            } else when (view.visibility) {
                View.GONE -> "viewGone"
                View.INVISIBLE -> "viewInvisible"
                View.VISIBLE -> {
                    if (view.alpha == 0.0f) "viewAlphaZero" else null
                }
                else -> "viewNotVisible"
            }
        }

        /**
         * The bracket notation marks from as included and until as excluded.
         */
        @JvmStatic
        fun emptyRangeMessage(from: Number, until: Number): String {
            return "Random range is empty: [$from, $until)."
        }

        /**
         * Compiles both shaders and links them, returning the program name or 0 on any failure.
         * Each shader block yields 0 when creation or compilation fails, and it deletes a shader
         * that failed to compile.
         */
        @JvmStatic
        fun createShaderProgram(vertexShaderCode: String, fragmentShaderCode: String): Int {
            val vertexShader: Int =
                GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER).let { shader ->
                    if (shader != 0) {
                        val compileStatus = IntArray(1)
                        GLES20.glShaderSource(shader, vertexShaderCode)
                        GLES20.glCompileShader(shader)
                        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
                        if (compileStatus[0] == 0) {
                            GLES20.glDeleteShader(shader)
                            0
                        } else shader
                    } else 0
                }
            val fragmentShader: Int =
                GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER).let { shader ->
                    if (shader != 0) {
                        val compileStatus = IntArray(1)
                        GLES20.glShaderSource(shader, fragmentShaderCode)
                        GLES20.glCompileShader(shader)
                        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
                        if (compileStatus[0] == 0) {
                            GLES20.glDeleteShader(shader)
                            0
                        } else shader
                    } else 0
                }
            // Linking is tried only when both shaders compiled. Otherwise control falls to the
            // cleanup below.
            if (!(vertexShader == 0 || fragmentShader == 0)) {
                val program = GLES20.glCreateProgram()
                if (program != 0) {
                    GLES20.glAttachShader(program, vertexShader)
                    GLES20.glAttachShader(program, fragmentShader)
                    GLES20.glLinkProgram(program)
                    val linkStatus = IntArray(1)
                    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
                    // After a successful link the shaders are deleted. GL only flags attached
                    // shaders for deletion and frees them with the program, so the caller owns
                    // just the program.
                    if (linkStatus[0] > 0) {
                        GLES20.glDeleteShader(vertexShader)
                        GLES20.glDeleteShader(fragmentShader)
                        return program
                    }
                    // A failed link deletes the program and then falls through to free both
                    // shaders.
                    GLES20.glDeleteProgram(program)
                }
            }
            // Reached after a failed compile, a failed program creation or a failed link. Both
            // checks skip a 0 name.
            if (vertexShader != 0) GLES20.glDeleteShader(vertexShader)
            if (fragmentShader != 0) GLES20.glDeleteShader(fragmentShader)
            return 0
        }

        /**
         * Returns null when no handler is given. Otherwise it returns a dynamic proxy, created
         * with this class's loader, that implements only cls and routes every call to the handler.
         * Proxy.newProxyInstance rejects a cls that is not an interface with
         * IllegalArgumentException.
         */
        @JvmStatic
        fun createProxy(cls: Class<*>, invocationHandler: InvocationHandler?): Any? {
            return invocationHandler?.let { cls.cast(Proxy.newProxyInstance(WallpaperUtils::class.java.classLoader, arrayOf(cls), it)) }
        }

        /**
         * Example: clampFloat(1.5f, 0f, 1f) is 1f. If min exceeds max, the order of tests decides
         * the result: with min 10 and max 0, 5 gives 10 and 15 gives 0.
         */
        @JvmStatic
        fun clampFloat(value: Float, min: Float, max: Float): Float {
            return if (value < min) min else if (value > max) max else value
        }

        /**
         * Same order of tests as clampFloat. For example, clampInt(15, 0, 10) is 10 and
         * clampInt(-3, 0, 10) is 0.
         */
        @JvmStatic
        fun clampInt(value: Int, min: Int, max: Int): Int {
            return if (value < min) min else if (value > max) max else value
        }

        @JvmStatic
        fun inflateBinding(parent: ViewGroup): ChangeIconViewHolder {
            // The change-icon row, inflated unattached to parent.
            return ChangeIconViewHolder.getInstance(parent)
        }

        /**
         * Searches outward through the fragment and each ancestor. At each level it returns the
         * NavController of that fragment if it is a NavHostFragment, or of its parent manager's
         * primary navigation fragment if that one is. After the walk it asks Navigation for a
         * controller from the fragment's view, then from a dialog fragment's window decor view. It
         * throws IllegalStateException when neither view exists.
         */
        @JvmStatic
        fun findNavController(fragment: Fragment): androidx.navigation.NavController {
            var fragment2: Fragment? = fragment
            while (fragment2 != null) {
                if (fragment2 is androidx.navigation.fragment.NavHostFragment) {
                    return fragment2.navController
                        ?: throw NullPointerException("null cannot be cast to non-null type androidx.navigation.NavController")
                }
                // parentFragmentManager throws IllegalStateException for a fragment not attached
                // to a manager, so the walk needs an attached chain.
                val primaryNavigationFragment = fragment2.parentFragmentManager.primaryNavigationFragment
                if (primaryNavigationFragment is androidx.navigation.fragment.NavHostFragment) {
                    return primaryNavigationFragment.navController
                        ?: throw NullPointerException("null cannot be cast to non-null type androidx.navigation.NavController")
                }
                fragment2 = fragment2.parentFragment
            }
            val view = fragment.view
            if (view != null) {
                // Navigation.findNavController itself throws IllegalStateException when no
                // controller is set on the view or its parents.
                return androidx.navigation.Navigation.findNavController(view)
            }
            val dialogFragment = fragment as? androidx.fragment.app.DialogFragment
            val visibleView: View? = dialogFragment?.dialog?.window?.decorView
            if (visibleView != null) {
                return androidx.navigation.Navigation.findNavController(visibleView)
            }
            throw IllegalStateException(
                "Fragment " + fragment + " does not have a NavController set"
            )
        }

        /**
         * The binding is inflated with the parent's context, so the parent's theme applies.
         */
        @JvmStatic
        fun createFeedViewHolder(parent: ViewGroup): ClearingAdViewHolder {
            return ClearingAdViewHolder(
                FeedItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
        }

        /**
         * Type 0 gives InterpolatedCurve, 2 gives ConstantCurve and any other value gives
         * LinearCurve. One time point forces ConstantCurve whatever the type; type 0 with times
         * [0.5] gives a curve holding values[0] at time 0.5. An empty times array with type 2, or
         * an empty values array for any type but 0, makes the [0] access throw.
         */
        @JvmStatic
        fun createInterpolator(type: Int, times: DoubleArray, values: Array<DoubleArray>): WallpaperUtils {
            // A single time point always uses the constant curve
            val interpolation = if (times.size == 1) 2 else type
            return when (interpolation) {
                0 -> InterpolatedCurve(times, values)
                2 -> {
                    val constantCurve = ConstantCurve()
                    constantCurve.time = times[0]
                    constantCurve.values = values[0]
                    constantCurve
                }
                else -> {
                    // slopeTemp is sized to the width of one value row, values[0].size.
                    val linearCurve = LinearCurve()
                    val length = values[0].size
                    linearCurve.slopeTemp = DoubleArray(length)
                    linearCurve.times = times
                    linearCurve.values = values
                    if (length > 2) {
                        var previous = 0.0
                        var i2 = 0
                        while (i2 < times.size) {
                            val current = values[i2][0]
                            if (i2 > 0) {
                                Math.hypot(current - previous, current - previous)
                            }
                            i2++
                            previous = current
                        }
                    }
                    linearCurve
                }
            }
        }

        /**
         * Returns how far to shift an ellipsized left-to-right line (direction 1,
         * Layout.DIR_LEFT_TO_RIGHT) whose left edge lies left of 0, and 0 for any other line.
         * ellipsisEnd is the distance from the line's left edge to the ellipsis start, plus the
         * width of the ellipsis character. The result is |lineLeft| plus the room left after
         * ellipsisEnd, halved for centred paragraphs. Example: width 100, lineLeft -20, ellipsis
         * at x 60 and 10 wide give ellipsisEnd 90 and an offset of 20 + 10 = 30, or 25 when
         * centred.
         */
        @JvmStatic
        fun getEllipsisOffsetLeft(layout: Layout, i: Int, paint: Paint): Float {
            val lineLeft = layout.getLineLeft(i)
            var ellipsisOffsetLeft = 0f
            if (layout.getEllipsisCount(i) > 0 && layout.getParagraphDirection(i) == 1 && lineLeft < 0.0f) {
                val lineStart = layout.getLineStart(i)
                val ellipsisSpace = layout.getPrimaryHorizontal(layout.getEllipsisStart(i) + lineStart) - lineLeft
                val ellipsisEnd = paint.measureText("\u2026") + ellipsisSpace
                val lineAlign = layout.getParagraphAlignment(i)
                ellipsisOffsetLeft =
                    abs(lineLeft) + if (lineAlign == Layout.Alignment.ALIGN_CENTER) {
                        ((layout.width - ellipsisEnd) / 2.0f)
                    } else {
                        layout.width - ellipsisEnd
                    }
            }
            return ellipsisOffsetLeft
        }

        /**
         * The right-to-left counterpart: only an ellipsized line with direction -1
         * (Layout.DIR_RIGHT_TO_LEFT) whose right edge passes the layout width gets a non-zero
         * value. Example: width 100, lineRight 130, ellipsis at x 50 and 10 wide give ellipsisEnd
         * 90 and a result of -30 - 10 = -40, or -30 - 5 = -35 when centred.
         */
        @JvmStatic
        fun getEllipsisOffsetRight(layout: Layout, i: Int, paint: Paint): Float {
            var ellipsisOffsetRight = 0f
            if (layout.getEllipsisCount(i) > 0) {
                if (layout.getParagraphDirection(i) == -1 && layout.width < layout.getLineRight(i)) {
                    val lineStart = layout.getLineStart(i)
                    val primaryHorizontal = layout.getPrimaryHorizontal(layout.getEllipsisStart(i) + lineStart)
                    val ellipsisSpace = layout.getLineRight(i) - primaryHorizontal
                    val ellipsisEnd = paint.measureText("\u2026") + ellipsisSpace
                    val lineAlign = layout.getParagraphAlignment(i)
                    ellipsisOffsetRight = if (lineAlign == Layout.Alignment.ALIGN_CENTER) {
                        (layout.width - layout.getLineRight(i)) - ((layout.width - ellipsisEnd) / 2.0f)
                    } else {
                        (layout.width - layout.getLineRight(i)) - (layout.width - ellipsisEnd)
                    }
                }
            }
            return ellipsisOffsetRight
        }

        /**
         * Reads GL_MAX_TEXTURE_SIZE by creating a temporary pbuffer surface and context on the
         * default EGL display, making them current and querying. It then unbinds and destroys them
         * and terminates the display. Returns 0 when no config matches. No context is left current
         * on the calling thread, so a thread that had one must make it current again.
         */
        @JvmStatic
        fun queryMaxTextureSize(): Int {
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            // eglInitialize writes the major version into version[0] and the minor version into
            // version[1].
            EGL14.eglInitialize(display, version, 0, version, 1)
            val configAttribs =
                intArrayOf(12351, 12430, 12329, 0, 12352, 4, 12339, 1, 12344) // EGL_NONE
            val configs = arrayOfNulls<EGLConfig>(1)
            val numConfigs = IntArray(1)
            // At most one matching config is requested, and numConfigs reports how many were
            // returned.
            EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0)
            if (numConfigs[0] == 0) {
                // The display initialised above is terminated before the early return.
                EGL14.eglTerminate(display)
                return 0
            }
            val config = configs[0]
            val surface = EGL14.eglCreatePbufferSurface(
                display,
                config,
                intArrayOf(
                    12375,
                    64,
                    12374,
                    64,
                    12344
                ),
                0
            )
            val context = EGL14.eglCreateContext(
                display,
                config,
                EGL14.EGL_NO_CONTEXT,
                intArrayOf(12440, 2, 12344),
                0)
            EGL14.eglMakeCurrent(
                display,
                surface,
                surface,
                context
            )
            val maxTextureSize = IntArray(1)
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0)
            EGL14.eglMakeCurrent(
                display,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT
            )
            EGL14.eglDestroySurface(display, surface)
            EGL14.eglDestroyContext(display, context)
            EGL14.eglTerminate(display)
            return maxTextureSize[0]
        }

        /**
         * Asks each ImageHeaderParser in list order and returns the first orientation that is not
         * -1. It returns -1 when the stream is null, the list is empty or no parser gives an
         * answer. A stream without mark support is wrapped in a RecyclableBufferedInputStream
         * backed by arrayPool, so every parser starts from the marked position. List elements that
         * are not ImageHeaderParser throw ClassCastException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getOrientation(arrayPool: ArrayPool, inputStream: InputStream?, list: ArrayList<*>): Int {
            if (inputStream != null) {
                var stream: InputStream = inputStream
                if (!stream.markSupported()) {
                    stream = RecyclableBufferedInputStream(stream, arrayPool)
                }
                // Parsers must stay within this mark limit, since reading past it can make reset
                // fail with IOException.
                stream.mark(5242880)
                val size = list.size
                for (i in 0 until size) {
                    val parser = list[i] as ImageHeaderParser
                    val orientation = try {
                        parser.getOrientation(stream, arrayPool)
                    } finally {
                        stream.reset()
                    }
                    if (orientation != -1) {
                        return orientation
                    }
                }
            }
            return -1
        }

        /**
         * Same scheme as getOrientation, with UNKNOWN as the no-answer value: the first parser
         * whose type is not UNKNOWN wins.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getType(arrayPool: ArrayPool, inputStream: InputStream?, list: ArrayList<*>): ImageHeaderParser.ImageType {
            if (inputStream == null) {
                return ImageHeaderParser.ImageType.UNKNOWN
            }
            var reader: InputStream = inputStream
            if (!reader.markSupported()) {
                reader = RecyclableBufferedInputStream(reader, arrayPool)
            }
            reader.mark(5242880)
            val size = list.size
            for (i in 0 until size) {
                val parser = list[i] as ImageHeaderParser
                val type = try {
                    parser.getType(reader)
                } finally {
                    reader.reset()
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }

        /**
         * The cast throws ClassCastException unless the application context is a
         * WallpaperApplication.
         */
        @JvmStatic
        fun createActivityViewModelFactory(activity: Activity): AppViewModelFactory {
            val application = activity.applicationContext as WallpaperApplication
            // The repository is built once and shared through ServiceLocator. Both factory
            // methods share that instance.
            var repository = di.ServiceLocator.wallpapersRepository
            if (repository == null) {
                val context = application.applicationContext
                repository = DefaultWallpapersRepository(
                    WallpapersLocalDataSource(context),
                    WallpapersRemoteDataSource(context)
                )
                di.ServiceLocator.wallpapersRepository = repository
            }
            return AppViewModelFactory(application, repository)
        }

        /**
         * requireContext throws IllegalStateException when the fragment is not attached. Otherwise
         * this matches the activity variant, including reuse of the cached repository.
         */
        @JvmStatic
        fun createFragmentViewModelFactory(fragment: Fragment): AppViewModelFactory {
            val application =
                fragment.requireContext().applicationContext as WallpaperApplication
            var repository = di.ServiceLocator.wallpapersRepository
            if (repository == null) {
                val context = application.applicationContext
                repository = DefaultWallpapersRepository(
                    WallpapersLocalDataSource(context),
                    WallpapersRemoteDataSource(context)
                )
                di.ServiceLocator.wallpapersRepository = repository
            }
            return AppViewModelFactory(application, repository)
        }

        @JvmStatic
        fun hasLinkAnnotation(string: AnnotatedString): Boolean {
            // True when some LinkAnnotation range intersects the whole text, 0 to length (the
            // annotation list itself is internal to ui-text). No annotations give false.
            val length = string.text.length
            return string.hasLinkAnnotations(0, length)
        }

        /**
         * Returns true for an empty array. Otherwise it stops at the first permission whose check
         * result is not PackageManager.PERMISSION_GRANTED and returns false.
         */
        @JvmStatic
        fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
            if (permissions.size == 0) {
                return true
            }
            for (permission in permissions) {
                if (ContextColors.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
            return true
        }
    }
}
