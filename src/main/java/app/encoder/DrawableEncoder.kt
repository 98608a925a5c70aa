/*
 * Gathers many unrelated library callbacks into one class whose kind field picks how encode
 * behaves: kind 1 handles WebpDrawable resources and every other kind handles GifDrawable
 * resources, and both are written to a file as their raw source bytes. Most other callbacks are
 * stubs or thin factories. Disk-cache reads always miss and writes are dropped, lifecycle
 * listeners are started at once, and request managers, digest containers and open helpers are
 * built straight from their arguments. The companion adds a loading-dialog factory and a signed
 * piecewise-linear table lookup.
 */
package app.encoder

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.cache.DigestContainer
import app.cache.DiskCache
import app.common.Quaternion
import app.database.FrameworkOpenHelper
import app.gif.GifDrawable
import app.gif.GifFrameLoader
import app.io.ByteBufferUtils
import app.load.CacheKeyUpdater
import app.load.Key
import app.load.Options
import app.load.ResourceEncoder
import app.manager.LifecycleListener
import app.manager.ManagerCallback
import app.manager.RequestLifecycle
import app.manager.RequestManagerFactory
import app.manager.RequestManagerTreeNode
import app.pool.PoolFactory
import app.sqlite.OpenHelper
import app.sqlite.OpenHelperConfiguration
import app.sqlite.OpenHelperFactory
import app.writer.DiskCacheWriter
import com.bumptech.glide.Glide
import com.bumptech.glide.k_2
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.a_2
import com.bumptech.glide.load.engine.z_2
import com.bumptech.glide.load.resource.bitmap.o_2
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import kotlin.math.min
import wallpaper.dialog.LoadingDialogFragment

class DrawableEncoder(val kind: Int) : o_2, ResourceEncoder, CacheKeyUpdater, DiskCache, PoolFactory, RequestLifecycle, RequestManagerFactory, RequestManagerTreeNode, ManagerCallback,
    OpenHelperFactory {
    companion object {
        @JvmStatic
        fun withLoadingText(loadingText: String): LoadingDialogFragment {
            // The text goes into the messageText field reached through the class, not through the
            // new fragment, so it is shared rather than held per instance.
            val fragment = LoadingDialogFragment()
            LoadingDialogFragment.messageText = loadingText
            return fragment
        }

        // Piecewise-linear lookup of |f| in the sorted table fArr -> fArr2, keeping the sign of f;
        // values past the last entry are extrapolated from the last ratio.
        @JvmStatic
        fun interpolate(f: Float, fArr: FloatArray, fArr2: FloatArray): Float {
            val abs: Float = Math.abs(f)
            val signum: Float = Math.signum(f)
            // Both tables must be sorted ascending, non-empty and of equal length; the search runs
            // on |f|, so negative inputs reuse the positive table.
            val binarySearch: Int = Arrays.binarySearch(fArr, abs)
            if (binarySearch >= 0) {
                return signum * fArr2[binarySearch]
            }
            // A miss returns -(insertion point) - 1, so i is the first index above |f| and i2 the
            // one below; for fArr = [1, 2] and f = 1.5 the search returns -2, giving i = 1 and i2
            // = 0.
            val i: Int = -(binarySearch + 1)
            val i2: Int = i - 1
            // Past the last entry, the last output/input ratio scales f itself, which keeps its
            // sign: with fArr2 = [10, 40], f = 3 gives i2 = 1 and (40 / 2) * 3 = 60.
            if (i2 >= fArr.size - 1) {
                val f2: Float = fArr[fArr.size - 1]
                val f3: Float = fArr2[fArr.size - 1]
                return if (f2 == 0.0f) 0.0f else (f3 / f2) * f
            }
            // Below the first entry the line runs from (0, 0) to the first pair, so f = 0.5 gives
            // 0.5 / 1 * 10 = 5.
            if (i2 == -1) {
                val f4: Float = 0.0f
                val f5: Float = fArr[0]
                val f6: Float = fArr2[0]
                val f7: Float = f5
                return (f4 + (f6 - f4) * Math.max(
                    0.0f,
                    Math.min(
                        1.0f,
                        if (f4 == f7) 0.0f else (abs - f4) / (f7 - f4)
                    )
                )) * signum
            }
            // Between two entries the fraction is clamped to [0, 1], and equal neighbours give 0;
            // f = -1.5 yields (10 + 30 * 0.5) * -1 = -25.
            val f8: Float = fArr[i2]
            val f9: Float = fArr[i]
            val f10: Float = fArr2[i2]
            val f11: Float = fArr2[i]
            return (f10 + (f11 - f10) * Math.max(
                0.0f,
                min(1.0f, if (f8 == f9) 0.0f else (abs - f8) / (f9 - f8))
            )) * signum
        }
    }

    /**
     * Listeners are started immediately and never tracked, which is why removeListener has nothing
     * to undo.
     */
    override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }

    /**
     * Every lookup misses, and put below stores nothing, so this disk cache never holds an entry.
     */
    override fun get(key: Key): File? {
        return null
    }

    override fun build(glide: Glide, lifecycle: RequestLifecycle, treeNode: RequestManagerTreeNode, context: Context): k_2 {
        return k_2(glide, lifecycle, treeNode, context)
    }

    override fun create(): Any {
        try {
            // Each call builds a fresh SHA-256 digest; a missing algorithm is rethrown as an
            // unchecked exception.
            return DigestContainer(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun put(key: Key, writer: DiskCacheWriter) {}

    override fun removeListener(listener: LifecycleListener) {}

    override fun j() {}

    /**
     * The configuration's fields are cast without checks, so a context or callback of another type
     * fails here with ClassCastException; the name may be null.
     */
    override fun createOpenHelper(configuration: OpenHelperConfiguration): OpenHelper {
        return FrameworkOpenHelper(
            configuration.context as Context,
            configuration.name as String?,
            configuration.callback as Quaternion,
            configuration.useNoBackupDirectory
        )
    }

    override fun encode(
        data: Any,
        file: File,
        options: Options,
    ): Boolean {
        // Only IOException from writing the file is caught and turned into false; a resource of
        // the wrong drawable or frame-loader type throws ClassCastException out of encode. The
        // decoder's buffer is written through a read-only view, so its own position is left
        // unchanged.
        when (kind) {
            1 -> {
                val drawable: WebpDrawable?
                try {
                    drawable = (data as z_2<*>).get() as WebpDrawable
                    ByteBufferUtils.toFile(
                        (drawable.state.frameLoader as LikeCountViewModel).decoder.data.asReadOnlyBuffer(),
                        file
                    )
                    return true
                } catch (e: IOException) {
                    // Level 5 is Log.WARN, so the failure is logged only when that tag is enabled
                    // at warning level.
                    if (Log.isLoggable("WebpEncoder", 5)) {
                        Log.w("WebpEncoder", "Failed to encode WebP drawable data", e)
                    }
                    return false
                }
            }

            else -> {
                val drawable: GifDrawable?
                try {
                    drawable = (data as z_2<*>).get() as GifDrawable
                    ByteBufferUtils.toFile(
                        (drawable!!.state.frameLoader as GifFrameLoader).decoder.data.asReadOnlyBuffer(),
                        file
                    )
                    return true
                } catch (e2: IOException) {
                    if (Log.isLoggable("GifEncoder", 5)) {
                        Log.w("GifEncoder", "Failed to encode GIF drawable data", e2)
                    }
                    return false
                }
            }
        }
    }

    override fun c(bitmap: Bitmap, pool: a_2) {
    }

    /**
     * Every kind returns SOURCE, which matches encode writing the original encoded bytes.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return when (kind) {
            else -> EncodeStrategy.SOURCE
        }
    }

    override fun update(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
    }
}
