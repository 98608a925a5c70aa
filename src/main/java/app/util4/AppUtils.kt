/*
 * Collects standalone helpers in a companion object: view visibility, stream and file copying,
 * keyboard hiding, Compose text-range and packed-float geometry math, Kotlin Duration raw
 * encoding, awaiting a Play services Task, permission dialogs, and activity launches. A few
 * helpers build on each other: copyRawResourceToFile feeds copyStreamToFile, which closes through
 * closeQuietly, and saveObjectToFile relies on ensureFileExists and closeWriter. The duration
 * helpers all end in encodeLongDuration or toDurationRaw, and packTwoFloats produces the Long
 * values that rectFromCorners unpacks. The only state kept here is cachedVector, while
 * createCropIntent writes into the shared TransientStore.instance. The abstract members form a
 * text-field contract for subclasses, alongside a default WorkManager enqueue.
 */
package app.util4

import androidx.core.content.ContextCompat

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.provider.Settings
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextRange
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.work.WorkManager
import androidx.work.WorkRequest

import com.google.android.gms.tasks.Task
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.icon.ui.ThemeSuccessActivity
import com.valvobex.wallpaper.ui.diy.crop.CropActivity
import com.valvobex.wallpaper.ui.feed.FeedItemViewHolder

import app.AppContextHolder

import app.databinding.FeedItemBinding

import dialog.ActionHolder

import app.util.TransientStore

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CancellationException

import kotlin.math.roundToLong
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import com.valvobex.wallpaper.misc.util.PermissionSettingsHelper


/**
 * Subclasses supply the five abstract text-field operations; every static helper sits in the
 * companion and needs no instance.
 */
abstract class AppUtils {

    abstract fun setSingleLine(singleLine: Boolean)

    abstract fun setTransformationMethod(method: TransformationMethod?): TransformationMethod?

    abstract fun setFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun isSelectionActive(): Boolean

    abstract fun setEditable(editable: Boolean)

    open fun enqueue(request: WorkRequest) {
        // Enqueues on the app's WorkManager, which skips and logs work ids already enqueued.
        WorkManager.getInstance(AppContextHolder.getAppContext()).enqueue(request)
    }

    companion object {

        // ==================== 通用工具方法 ====================

        @JvmStatic
        fun setVisible(view: View) {
            view.visibility = View.VISIBLE
        }

        @JvmStatic
        fun setVisibleOrGone(view: View, isVisible: Boolean) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        /**
         * INVISIBLE hides the view but keeps its layout space, whereas setGone removes it from
         * layout.
         */
        @JvmStatic
        fun setInvisible(view: View) {
            view.visibility = View.INVISIBLE
        }

        @JvmStatic
        fun setGone(view: View) {
            view.visibility = View.GONE
        }

        /**
         * Returns a when t is 0 and b when t is 1; t outside 0..1 extrapolates past the ends.
         */
        @JvmStatic
        fun lerpFloat(a: Float, b: Float, t: Float): Float {
            return (1 - t) * a + b * t
        }

        @JvmStatic
        fun lerpInt(start: Int, stop: Int, fraction: Float): Int {
            // The difference is scaled in double and rounded half up, e.g. start 10, stop 20,
            // fraction 0.25 gives 10 + round(2.5) = 13.
            return start + Math.round((stop - start).toDouble() * fraction).toInt()
        }

        /**
         * A null argument is a no-op; only IOException is swallowed, so other exceptions from
         * close still propagate.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ioe: IOException) {
                    // ignore
                }
            }
        }

        @JvmStatic
        fun copyStreamToFile(inputStream: InputStream, outFile: File): Boolean {
            // Disk writes are allowed for this thread while copying, so a call on the main thread
            // raises no StrictMode violation; the old policy is restored in finally.
            val oldPolicy = StrictMode.allowThreadDiskWrites()
            var out: FileOutputStream? = null
            try {
                // Opening with append false truncates any existing content of outFile.
                out = FileOutputStream(outFile, false)
                val buffer = ByteArray(1024)
                while (true) {
                    val c = inputStream.read(buffer)
                    if (c == -1) {
                        // End of stream returns true, and finally still closes the output and
                        // restores the policy; the input stream is left open for the caller to
                        // close.
                        return true
                    }
                    out.write(buffer, 0, c)
                }
            } catch (e: IOException) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
                return false
            } finally {
                closeQuietly(out)
                StrictMode.setThreadPolicy(oldPolicy)
            }
        }

        /**
         * Neither stream is closed here; bufferSize must be positive, because a zero-length buffer
         * makes read return 0 and the loop never ends.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(inputStream: InputStream, out: FileOutputStream, bufferSize: Int) {
            val buffer = ByteArray(bufferSize)
            var read = inputStream.read(buffer)
            while (read >= 0) {
                out.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
        }

        @JvmStatic
        fun copyRawResourceToFile(outFile: File, resources: Resources, rid: Int): Boolean {
            var stream: InputStream? = null
            try {
                stream = resources.openRawResource(rid)
                // copyStreamToFile closes only the file it writes, so the raw resource stream is
                // closed in finally here.
                return copyStreamToFile(stream, outFile)
            } finally {
                closeQuietly(stream)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun ensureFileExists(file: File) {
            val fileParent = file.parentFile
            // The mkdirs result is ignored; the parent is checked again below instead.
            if (fileParent != null && (!fileParent.exists() || !fileParent.isDirectory)) {
                fileParent.mkdirs()
            }
            val fileParent2 = file.parentFile
            // A file is created only once its parent really is a directory; a file with no parent
            // path is never created.
            if (fileParent2 != null && fileParent2.exists() && fileParent2.isDirectory && (!file.exists() || !file.isFile)) {
                file.createNewFile()
            }
        }

        @JvmStatic
        fun createFontTempFile(context: Context): File? {
            val tempDir = context.cacheDir ?: return null
            // The process and thread ids in the name keep concurrent callers apart, and the
            // leading dot hides the file from plain listings.
            val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
            var i = 0
            // Up to 100 numbered names are tried, and the first that createNewFile makes fresh is
            // returned; null comes back when every name exists or fails.
            while (i < 100) {
                val file = File(tempDir, "$prefix$i")
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (ioe: IOException) {
                    // try the next name
                }
                i++
            }
            return null
        }

        @JvmStatic
        fun inflateView(group: ViewGroup, layoutResId: Int): View {
            // attachToRoot is false, so the view gets layout params from group but is not added to
            // it; the caller attaches it.
            return LayoutInflater.from(group.context).inflate(layoutResId, group, false)
        }

        @JvmStatic
        fun hideKeyboard(activity: Activity?) {
            if (activity != null) {
                // The decor view's window token names the window whose keyboard is hidden; any
                // failure is only printed.
                val rootView = activity.window.decorView.rootView
                try {
                    val inputMethodManager =
                        rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputMethodManager?.hideSoftInputFromWindow(rootView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Produces left = x, top = y, right = x + width, bottom = y + height, e.g. offset (10, 20)
         * with size (5, 8) yields 10, 20, 15, 28.
         */
        @JvmStatic
        fun rectFromCorners(offset: Long, size: Long): androidx.compose.ui.geometry.Rect {
            // Offset and Size both pack x/width in the high 32 bits and y/height in the low ones.
            return androidx.compose.ui.geometry.Rect(
                Float.fromBits((offset shr 32).toInt()),
                Float.fromBits(offset.toInt()),
                Float.fromBits((offset shr 32).toInt()) + Float.fromBits((size shr 32).toInt()),
                Float.fromBits(offset.toInt()) + Float.fromBits(size.toInt())
            )
        }

        @JvmStatic
        fun coerceTextRange(selection: TextRange, visible: TextRange): TextRange {
            // Moves selection to where it lands once the text in visible is deleted.
            val start = selection.min
            val end = selection.max
            // Trace with visible 4..6 (length 2): selection 2..8 contains it and becomes 2..6, and
            // selection 10..12 lies after it and shifts to 8..10.
            if (visible.intersects(selection)) {
                if (visible.contains(selection)) {
                    return TextRange(visible.min, visible.min)
                }
                if (selection.contains(visible)) {
                    return TextRange(selection.min, selection.max - visible.length)
                }
                return if (!visible.contains(selection.min)) {
                    TextRange(selection.min, visible.min)
                } else {
                    TextRange(visible.min, selection.max - visible.length)
                }
            } else if (end > visible.min) {
                // A selection wholly after the deleted span moves left by its length; one wholly
                // before it falls through unchanged.
                return TextRange(selection.min - visible.length, selection.max - visible.length)
            }
            return TextRange(start, end)
        }

        @JvmStatic
        fun packTwoFloats(f1: Float, f2: Float): Long {
            // Masking the low word keeps the sign extension of a negative f2 bit pattern from
            // overwriting f1 in the high 32 bits.
            return (f1.toRawBits().toLong().shl(32)) or (f2.toRawBits().toLong() and 0xffffffffL)
        }

        @JvmStatic
        fun mapUriToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            try {
                val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r", null)
                    ?: return null
                parcelFileDescriptor.use { pfd ->
                    FileInputStream(pfd.fileDescriptor).use { input ->
                        val channel = input.channel
                        // The whole file is mapped read-only; the mapping stays valid after the
                        // channel, stream and descriptor are closed by use.
                        return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())
                    }
                }
            } catch (e: IOException) {
                // Null covers a missing descriptor and any IOException, including a file that is
                // not found; other exceptions propagate.
                return null
            }
        }

        @JvmStatic
        fun imageToBitmap(image: Image): Bitmap {
            val planes = image.planes

            val plane = planes[0];
            val buffer = plane.buffer

            val pix_count = image.width * image.height

            val pixels = IntArray(pix_count)

            //  assumes 32-bit pixels
            buffer.asIntBuffer().get(pixels)

            //  ABGR -> ARGB
            for (i in 0 until pix_count) {
                //  R: 0x000000ff -> 0x00ff0000
                //  G: 0x0000ff00
                //  B: 0x00ff0000 -> 0x000000ff
                val p = pixels[i]
                // Compose Color takes red, green, blue, alpha as 0..255 ints, so the lowest byte
                // becomes red and the highest alpha before toArgb repacks them.
                pixels[i] = Color(
                    (p and 0xff)
                        , (p shr 8 and 0xff)
                        , (p shr 16 and 0xff)
                        , (p shr 24 and 0xff)
                ).toArgb()
            }

            return Bitmap.createBitmap(
                pixels,
                image.width,
                image.height,
                Bitmap.Config.ARGB_8888
            )
        }

        @JvmStatic
        fun canScheduleExactAlarms(context: FragmentActivity): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val amds = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                // From Android 12 on, exact alarms need this app-level grant; on earlier versions
                // the method always answers true.
                if (amds == null || !amds.canScheduleExactAlarms()) return false
            }
            return true
        }

        @JvmStatic
        fun openExactAlarmSettings(activity: FragmentActivity) {
            // 打开"精确闹钟"设置页
            try {
                // Opens the settings page for this app's package, taken from AppContextHolder rather
                // than the activity. If nothing handles the action, the exception is swallowed and
                // nothing opens.
                val intent = Intent(
                    Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:${AppContextHolder.get().packageName}")
                )
                activity.startActivity(intent)
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        suspend fun <T> awaitTask(task: Task<T>): T {
            // An already finished task is answered without suspending, and a failure is reported
            // before a cancellation.
            if (task.isComplete) {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                }
                if (task.isCanceled) {
                    throw CancellationException("Task $task was cancelled normally.")
                }
                return task.result
            }
            // No cancellation handler is registered, so cancelling the awaiting coroutine stops
            // the wait but leaves the task running.
            return suspendCancellableCoroutine { continuation ->
                task.addOnCompleteListener(Runnable::run) {
                    // Runs on the completing thread. A failure resumes with its exception, a
                    // cancelled task cancels the continuation, and otherwise the result is returned.
                    val exception = it.exception
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else if (it.isCanceled) {
                        continuation.cancel()
                    } else {
                        continuation.resume(it.result)
                    }
                }
            }
        }

        @JvmStatic
        fun getAnimationResourceId(context: Context, attr: Int): Int {
            val attrs = intArrayOf(attr)
            // The attribute is read from the platform Animation.Activity style, not from the
            // context's own theme.
            val ta = context.obtainStyledAttributes(android.R.style.Animation_Activity, attrs)
            val index = 0
            // A value of -1 means the style does not define the attribute.
            val resId = ta.getResourceId(index, -1)
            ta.recycle()
            return resId
        }

        private fun closeWriter(writer: OutputStreamWriter?) {
            // Closing also flushes the writer; a failure there is printed rather than thrown.
            if (null != writer) {
                try {
                    writer.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun saveObjectToFile(
            context: WallpaperApplication,
            fileName: String,
            obj: String
        ): File {
            // getDir creates the directory when needed and keeps it private to the app. Existing
            // content is replaced. On a write error the error is logged and the file is deleted,
            // so the returned file does not exist.
            val dir = context.getDir("saved_objects", Context.MODE_PRIVATE)
            val savedObjectsFile = File(dir, fileName)

            var writer: OutputStreamWriter? = null

            try {
                ensureFileExists(savedObjectsFile)
                writer = OutputStreamWriter(
                    FileOutputStream(savedObjectsFile, false)
                )
                writer.write(obj)
                writer.flush()

            } catch (e: Exception) {
                // the partly written file is removed so it is not read as saved content
                Log.e("AppUtils", "Error saving object to file: " + e.message)
                closeWriter(writer)
                // Clearing writer after the close above keeps the finally block from closing it a
                // second time.
                writer = null
                savedObjectsFile.delete()
            } finally {
                closeWriter(writer)
            }

            // The File is returned whether or not the write succeeded, so callers must check
            // exists.
            return savedObjectsFile
        }

        @JvmStatic
        fun createCropIntent(
            context: Context,
            source: String,
            actionText: String,
            inUri: Uri,
            outUri: Uri
        ): Intent {
            val intent = Intent(context, CropActivity::class.java)
            // The values go into the shared TransientStore.instance, each paired with a name
            // string, rather than onto the Intent, so the returned Intent carries only the target
            // class.
            val extras = TransientStore.instance
            extras.put(source, "source")
            extras.put(inUri, "input_uri")
            extras.put(outUri, "output_uri")
            extras.put(0, "target_aspect_default_index")
            // An empty actionText stores no toolbar action text at all.
            if (actionText.length > 0) {
                extras.put(actionText, "diy_toolbar_action_text")
            }
            return intent
        }

        // ==================== 权限相关方法 ====================

        @JvmStatic
        fun hasFineLocationPermission(context: Context): Boolean {
            val fineLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION
            val backgroundLocationPermission = Manifest.permission.ACCESS_BACKGROUND_LOCATION
            return ((fineLocationPermission == backgroundLocationPermission
                    && Build.VERSION.SDK_INT < 29) // Android Q is 29
                    || ContextCompat.checkSelfPermission(context, fineLocationPermission) ==
                    PackageManager.PERMISSION_GRANTED)
        }

        @JvmStatic
        fun showPermissionRationale(
            fragmentActivity: FragmentActivity,
            message: String
        ): ActionHolder {
            val text2 = fragmentActivity.getString(R.string.next)
            // "Next" opens the app's permission settings, where a denied permission can be granted.
            val next = { PermissionSettingsHelper.openPermissionSettings(fragmentActivity) }
            val fragmentManager = fragmentActivity.supportFragmentManager
            val holder = ActionHolder()
            val bundle = Bundle()
            bundle.putString("message", message)
            bundle.putString("positive_text", text2)
            holder.arguments = bundle
            holder.onPositiveClick = next
            // The dialog is shown only while fragmentManager.isStateSaved is false, and a failing show is
            // swallowed. The holder is returned either way, even if it was never shown.
            if (!fragmentManager.isStateSaved) {
                try {
                    // The tag lets the fragment manager find this dialog again by name.
                    holder.show(fragmentManager, "permission_rationale")
                } catch (_: Exception) {
                }
            }
            return holder
        }

        /**
         * Builds the same dialog as showPermissionRationale, but the positive button runs the
         * caller's onClick, and the holder is not returned, so the caller cannot dismiss it later.
         */
        @JvmStatic
        fun showPermissionRationaleWithClick(
            fragmentActivity: FragmentActivity,
            message: String,
            onClick: Function0<Unit>
        ) {
            val text2 = fragmentActivity.getString(R.string.next)
            val next = onClick
            val fragmentManager = fragmentActivity.supportFragmentManager
            val holder = ActionHolder()
            val bundle = Bundle()
            bundle.putString("message", message)
            bundle.putString("positive_text", text2)
            holder.arguments = bundle
            holder.onPositiveClick = next
            if (!fragmentManager.isStateSaved) {
                try {
                    holder.show(fragmentManager, "permission_rationale")
                } catch (_: Exception) {
                }
            }
        }

        // ==================== 主题成功相关方法 ====================

        @JvmStatic
        fun launchThemeSuccess(
            activity: FragmentActivity,
            source: String,
            imgUrl: String?,
            title: String,
            tab: String,
            setType: String,
            iconCount: Int
        ) {
            val intent = Intent(activity, ThemeSuccessActivity::class.java)
            intent.putExtra("source", source)
            // The img_url extra is set only for a non-null imgUrl, so the receiver sees no key at
            // all otherwise.
            imgUrl?.let { intent.putExtra("img_url", it) }
            intent.putExtra("tab", tab)
            intent.putExtra("title", title)
            intent.putExtra("set_type", setType)
            intent.putExtra("icon_count", iconCount)
            // The result comes back to the activity's onActivityResult under this request code.
            activity.startActivityForResult(intent, 1122)
        }

        // ==================== 其他工具方法 ====================

        @JvmStatic
        fun parseIsoDuration(text: String): kotlin.time.Duration {
            // Parses an ISO-8601 duration such as "-P1DT2H30M" or "PT1.5S"; a malformed text
            // throws IllegalArgumentException.
            return kotlin.time.Duration.parseIsoString(text)
        }

        @JvmStatic
        fun parseLongSafe(s: String): Long {
            val len = s.length
            val signPresent = len > 0 && "+-".contains(s[0])
            val start = if (signPresent) 1 else 0
            // A sign plus more than 16 digits saturates without parsing, e.g. "-12345678901234567"
            // returns Long.MIN_VALUE; a longer string with a non-digit falls through and throws.
            if (len - start > MAX_DIGITS_LONG && (start..s.lastIndex).all { s[it] in '0'..'9' }) {
                return if (s[0] == '-') Long.Companion.MIN_VALUE else Long.Companion.MAX_VALUE
            }
            // A leading plus is dropped before toLong; an empty string or a lone sign throws
            // NumberFormatException.
            return if (s.startsWith("+")) s.drop(1).toLong() else s.toLong()
        }

        private const val MAX_NANOS = 4611686018427000000L;
        /**
         * In an ISO duration the smallest unit is seconds. Any 17-digit count is at least 10^16
         * s, which is 10^19 ms and past MAX_VALUE_MILLIS, so saturating gives the same clamped
         * duration as parsing would.
         */
        private const val MAX_DIGITS_LONG = 16;

        /**
         * Shifting this millisecond limit left by one and adding one still fits in a Long.
         */
        private const val MAX_VALUE_MILLIS = 4611686018427387903L

        @JvmStatic
        fun durationOfLong(d: Long, unit: DurationUnit): Long {
            // TimeUnit.convert truncates, so for SECONDS the bound is 4611686018 s, the most whole
            // seconds that still fit as nanoseconds.
            val maxNsInUnit = unit.toTimeUnit().convert(MAX_VALUE_NANOS, DurationUnit.NANOSECONDS.toTimeUnit())
            // Within range the value is stored as nanoseconds, e.g. 5 SECONDS becomes
            // 5_000_000_000 ns, raw 10_000_000_000.
            return if (d in (-maxNsInUnit..maxNsInUnit)) {
                DurationUnit.NANOSECONDS.toTimeUnit().convert(d, unit.toTimeUnit()).toDurationRaw()
            } else {
                // Beyond the nanosecond range the value is kept as milliseconds, clamped, with the
                // low bit set to mark the unit, e.g. 10^10 SECONDS becomes 10^13 ms, raw 2*10^13 +
                // 1.
                val millis = DurationUnit.MILLISECONDS.toTimeUnit().convert(d, unit.toTimeUnit())
                millis.coerceIn(-MAX_VALUE_MILLIS, MAX_VALUE_MILLIS).encodeLongDuration()
            }
        }

        @JvmStatic
        fun durationOfInt(i: Int, unit: DurationUnit): Long {
            // Any Int in a unit up to SECONDS is at most about 2.1*10^18 ns, below
            // MAX_VALUE_NANOS, so it always fits as nanoseconds and skips the range check.
            return if (unit <= DurationUnit.SECONDS) DurationUnit.NANOSECONDS.toTimeUnit().convert(i.toLong(), unit.toTimeUnit()).toDurationRaw()
            else durationOfLong(i.toLong(), unit)
        }

        /**
         * The largest nanosecond count whose millisecond part is 4611686018426, the bound
         * durationOfMillis checks against.
         */
        private const val MAX_VALUE_NANOS = 4611686018426999999L

        @JvmStatic
        fun Long.durationOfMillis(): Long {
            // Millisecond values up to 4611686018426 times 10^6 stay within MAX_VALUE_NANOS and
            // are kept as nanoseconds; larger ones stay in milliseconds.
            return if (this in -4611686018426L..4611686018426L) (this * 1_000_000).toDurationRaw()
            else this.coerceIn(-MAX_VALUE_MILLIS, MAX_VALUE_MILLIS).encodeLongDuration()
        }

        @JvmStatic
        fun Long.encodeLongDuration(): Long {
            // A low bit of 1 marks a millisecond-based raw value.
            return (this shl 1).plus(1)
        }

        @JvmStatic
        fun Long.toDurationRaw(): Long {
            // A low bit of 0 marks a nanosecond-based raw value.
            return shl(1)
        }

        @JvmStatic
        fun cbrt(x: Float): Float {
            var i = x.toRawBits()
            // Dividing the float's bit pattern by three and adding a constant gives a rough first
            // estimate of the cube root.
            i = 709952852 + (((i.toLong() and 0x1FFFFFFFFL) / 3).toInt())
            val y = Float.fromBits(i)
            var t = y * y
            val r = x / t
            val diff = y - r
            // Each of the two steps is a Newton step y - (y - x / y^2) / 3, refining the estimate
            // toward y^3 = x.
            val y2 = y - (0.33333334f * diff)
            t = y2 * y2
            val r2 = x / t
            val diff2 = y2 - r2
            return y2 - (0.33333334f * diff2)
        }

        @JvmStatic
        fun inflateViewHolder(parent: ViewGroup): FeedItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // The generated binding is cast to FeedItemBinding, so a layout whose binding has
            // another type throws ClassCastException.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, 2131559072, parent, false, null) as FeedItemBinding
            return FeedItemViewHolder(binding)
        }

        @JvmStatic
        fun listToString(list: List<*>?): String {
            if (list == null) {
                return "list is null"
            }

            if (list.isEmpty()) {
                return "list is empty"
            }

            val result = StringBuilder("\n" + "{" + "\n" + " ")
            // For listOf(1, 2) the result is "\n{\n 1 ,\n 2 ,\n }"; a nested list is appended
            // recursively without a separator after it.
            for (next: Any? in list) {
                if (next is List<*>) {
                    result.append(listToString(next))
                    continue
                }
                // A null element prints as "null" through the nullable toString.
                result.append(next.toString())
                result.append(" " + "," + "\n" + " ")
            }

            return result.append("}").toString()
        }

        /**
         * One shared slot exposed as a plain static field; nothing in this file sets or clears it.
         */
        @JvmField
        var cachedVector: ImageVector? = null
    }
}
