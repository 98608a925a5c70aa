package logging

import android.graphics.RectF
import android.net.Uri
import android.util.Log
import com.google.android.gms.ads.AdValue
import java.security.MessageDigest
import java.util.Collections

/**
 * Small shared helpers: analytics event logging, the ad paid-event hook, MD5 hashing, string
 * checks, file-uri to path conversion and point bounds.
 */
object LoggerUtils {

    private const val TAG = "LoggerUtils"

    /** Names of the events logged through [logEvent] in this process. */
    private val loggedEvents: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /**
     * Receives every ad paid event: the value, the ad unit id and the mediation adapter class
     * name. Installed by the ads set-up once the SDKs are started; null means nothing is
     * reported.
     */
    @JvmStatic
    var paidEventListener: ((AdValue, String, String?) -> Unit)? = null

    /** Logs an analytics event with no parameters and remembers that it was logged. */
    @JvmStatic
    fun logEvent(name: String) {
        loggedEvents.add(name)
        Log.i(TAG, "event: $name")
    }

    /** Logs the show of an ad scene (an ad entry point) as an event. */
    @JvmStatic
    fun logAdShow(scene: String) = logEvent(scene)

    /** Same as [logAdShow]. */
    @JvmStatic
    fun reportAdScene(scene: String) = logEvent(scene)

    /** Whether [logEvent] has logged this event name in this process. */
    @JvmStatic
    fun hasEvent(name: String): Boolean = loggedEvents.contains(name)

    /** The MD5 digest of the UTF-8 text, as 32 lowercase hex digits. */
    @JvmStatic
    fun hash(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val out = StringBuilder(digest.size * 2)
        for (b in digest) {
            val v = b.toInt() and 0xff
            out.append(Character.forDigit(v shr 4, 16)).append(Character.forDigit(v and 0x0f, 16))
        }
        return out.toString()
    }

    /** True for a string with at least one non-blank character. */
    @JvmStatic
    fun isValid(text: String?): Boolean = !text.isNullOrBlank()

    /**
     * The local file path behind a stored image url: a "file:" uri gives its path, a plain path is
     * returned as it is, and anything else (null, empty, remote or content urls) gives "".
     */
    @JvmStatic
    fun toPath(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        if (url.startsWith("/")) return url
        val uri = Uri.parse(url)
        return if ("file".equals(uri.scheme, ignoreCase = true)) uri.path.orEmpty() else ""
    }

    /**
     * The bounding box of points given as flat x,y pairs; an odd trailing value is ignored and no
     * points give an empty box at the origin.
     */
    @JvmStatic
    fun boundsOf(points: FloatArray): RectF {
        if (points.size < 2) return RectF()
        var left = points[0]
        var top = points[1]
        var right = left
        var bottom = top
        var i = 2
        while (i + 1 < points.size) {
            val x = points[i]
            val y = points[i + 1]
            if (x < left) left = x
            if (x > right) right = x
            if (y < top) top = y
            if (y > bottom) bottom = y
            i += 2
        }
        return RectF(left, top, right, bottom)
    }
}
