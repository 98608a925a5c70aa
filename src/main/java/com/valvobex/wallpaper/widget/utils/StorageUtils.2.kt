/*
 * Reports total, available and used device storage by trying StorageStatsManager first, then
 * StorageManager's allocatable bytes, then StatFs on external storage. The two manager queries run
 * on the IO dispatcher and return null on any exception, which moves the chain to the next source.
 * StatFs runs on the caller's thread and falls back to placeholder sizes. getStorageInfo is the
 * entry point: it returns the result cached in StorageHelper while it is younger than the cache
 * duration. Otherwise it runs the chain under a 2-second timeout and stores the new result with a
 * fresh timestamp. Every size is formatted with decimal units through formatBytes.
 */
package com.valvobex.wallpaper.widget.utils

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Storage size queries with a short-lived cache
 */
object StorageUtils {
    /**
     * Query storage using the StorageManager API, null on failure
     */
    private suspend fun queryStorageManagerSafe(
        context: Context
    ): StorageInfo? {
        return try {
            withContext(Dispatchers.IO) {
                val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                // Total comes from the data directory, while available is what the system reports
                // it could allocate on the default volume, so used is their difference.
                val total = Environment.getDataDirectory().totalSpace
                val available = storageManager.getAllocatableBytes(StorageManager.UUID_DEFAULT)
                val used = total - available
                StorageInfo(total, available, used, formatBytes(total), formatBytes(available), formatBytes(used))
            }
        } catch (_: Exception) {
            null
        }

    }

    /**
     * Query storage using the StorageStatsManager API, null on failure
     */
    private suspend fun queryStorageStatsManagerSafe(
        context: Context
    ): StorageInfo? {
        return try {
            withContext(Dispatchers.IO) {
                val statsManager =
                    context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                val total = statsManager.getTotalBytes(StorageManager.UUID_DEFAULT)
                val available = statsManager.getFreeBytes(StorageManager.UUID_DEFAULT)
                val used = total - available
                StorageInfo(total, available, used, formatBytes(total), formatBytes(available), formatBytes(used))
            }
        } catch (_: Exception) {
            null
        }
    }

/**
 * Format bytes using decimal units (powers of 1000)
 */
private fun formatBytes(bytes: Long): String {
    // Zero or negative input, such as a negative used value, returns early because the logarithm
    // below is undefined for it.
    if (bytes <= 0) return "0 B"

    // The floor of log base 1000, e.g. 1,500,000 bytes gives 2 and a value of 1.5, printed as
    // "1.50" with units[2].
    val unitExponent = (log10(bytes.toDouble()) / log10(1000.0)).toInt()

    val value = bytes / 1000f.pow(unitExponent)

    // Precision shrinks as the value grows, e.g. 256.4 prints as "256", 64.5 as "64.5" and 1.5 as
    // "1.50".
    return when {
        value >= 100f -> "%.0f %s".format(Locale.getDefault(), value, StorageHelper.units[unitExponent])
        value >= 10f -> "%.1f %s".format(Locale.getDefault(), value, StorageHelper.units[unitExponent])
        else -> "%.2f %s".format(Locale.getDefault(), value, StorageHelper.units[unitExponent])
    }
}

/**
 * Query storage info using StatFs synchronously (no suspend, no timeout)
 */
private fun queryStorageInfo(): StorageInfo {
    // On any exception this returns placeholder sizes, and every formatted string in it reads "0
    // B".
    return try {
        val statFs = StatFs(Environment.getExternalStorageDirectory().path)
        val blockSize = statFs.blockSizeLong
        val totalBlocks = statFs.blockCountLong
        val availableBlocks = statFs.availableBlocksLong

        // Block count times block size, e.g. 1,000,000 blocks of 4096 bytes gives 4,096,000,000
        // total bytes.
        val total = totalBlocks * blockSize
        val available = availableBlocks * blockSize
        val used = total - available

        StorageInfo(
            total = total,
            available = available,
            used = used,
            totalFormatted = formatBytes(total),
            availableFormatted = formatBytes(available),
            usedFormatted = formatBytes(used)
        )
    } catch (_: Exception) {
        // Fallback to safe defaults (never crash)
        StorageInfo(
            total = 1L,
            available = 1L,
            used = 0L,
            totalFormatted = formatBytes(0),
            availableFormatted = formatBytes(0),
            usedFormatted = formatBytes(0)
        )
    }
}

/**
 * Get storage information (cached)
 */
suspend fun getStorageInfo(context: Context): StorageInfo {
    val now = System.currentTimeMillis()

    // Return cached value if still valid
    StorageHelper.cachedStorageInfo?.let { cached ->
        if (now - StorageHelper.cacheTime < StorageHelper.cacheDuration) return cached
    }

    val storageInfo = try {
        // If the whole chain takes longer than 2 seconds, the StatFs query below supplies the
        // result instead.
        withTimeout(2000L) {
            queryStorageStatsManagerSafe(context)
                ?: queryStorageManagerSafe(context)
                ?: queryStorageInfo()
        }
    } catch (_: TimeoutCancellationException) {
        queryStorageInfo()
    } catch (_: Exception) {
        queryStorageInfo()
    }


    // update cache
    StorageHelper.cachedStorageInfo = storageInfo
    // The timestamp is taken after the query finishes, so freshness is measured from when the
    // value was obtained.
    StorageHelper.cacheTime = System.currentTimeMillis()

    return storageInfo
}
}
