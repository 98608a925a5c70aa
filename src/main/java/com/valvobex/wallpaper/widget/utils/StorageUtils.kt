/*
 * Reports the internal storage's total, free and used space as raw bytes plus decimal-unit labels.
 * getStorageInfo moves to the IO dispatcher and picks one query by platform level:
 * StorageStatsManager for the primary volume on API 26 and up, or reflection over StorageManager
 * volumes below that. A null from that query sends control on to the StatFs reading of shared
 * storage, which always returns a value. Every path derives used space as total minus available
 * and builds its labels with formatBytes.
 */
package com.valvobex.wallpaper.widget.utils

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import androidx.annotation.RequiresApi
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlin.math.log10
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorageUtils {
    companion object {
        suspend fun getStorageInfo(context: Context): StorageInfo? {
            val storageInfo = withContext(Dispatchers.IO) {
                var storageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    queryStorageStatsManagerSafe(context)
                } else {
                    queryStorageManagerSafe(context)
                }

                // A null from either query, whether from a zero total or a caught error, is
                // replaced here, so no null result reaches the caller.
                if (storageInfo == null) {
                    storageInfo = queryStorageInfo()
                }

                storageInfo
            }

            return storageInfo
        }

        private suspend fun queryStorageManagerSafe(context: Context): StorageInfo? {
            return withContext(Dispatchers.IO) {
                try {
                val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                // Hidden API, reached through reflection
                val storageVolumes = StorageManager::class.java
                    .getDeclaredMethod("getVolumes")
                    .invoke(storageManager) as List<Any>

                var totalInternalSpace = 0L
                var availableInternalSpace = 0L

                for (volume in storageVolumes) {
                    val volumeClass = volume::class.java
                    // Fields and methods are looked up by name on each volume's runtime class. A
                    // missing member or a failed cast throws into the catch below, which gives
                    // null.
                    val type = volumeClass.getField("type").getInt(volume)

                    if (type == 1) { // 1 represents the internal storage volume
                        val isReadable =
                            volumeClass.getDeclaredMethod("isMountedReadable").invoke(volume) as Boolean
                        // Only the first type-1 volume that is mounted readable counts. Its path's
                        // File sizes give total and usable space, and the loop stops there.
                        if (isReadable) {
                            val file = volumeClass.getDeclaredMethod("getPath").invoke(volume) as File
                            totalInternalSpace = file.totalSpace
                            availableInternalSpace = file.usableSpace
                            break
                        }
                    }
                }

                // A zero total means no volume matched, so null hands control to the StatFs
                // fallback.
                if (totalInternalSpace > 0) {
                    val internalSpaceUsed = totalInternalSpace - availableInternalSpace

                    return@withContext StorageInfo(
                        totalInternalSpace,
                        availableInternalSpace,
                        internalSpaceUsed,
                        formatBytes(totalInternalSpace),
                        formatBytes(availableInternalSpace),
                        formatBytes(internalSpaceUsed)
                    )
                }

                null
                } catch (_: Exception) {
                    null
                }
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private suspend fun queryStorageStatsManagerSafe(context: Context): StorageInfo? {
            return withContext(Dispatchers.IO) {
                val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val primaryStorageVolume = storageManager.primaryStorageVolume

                // The primary volume's UUID string is parsed when present. When it is absent, the
                // stats are read under UUID_DEFAULT.
                val uuid = if (primaryStorageVolume.uuid != null) UUID.fromString(
                    primaryStorageVolume.uuid
                )
                else StorageManager.UUID_DEFAULT

                val totalInternalSpace = storageStatsManager.getTotalBytes(uuid)
                // A non-positive total returns null so getStorageInfo falls back to StatFs. Free
                // bytes are read only after this check.
                if (totalInternalSpace <= 0) return@withContext null
                val availableInternalSpace = storageStatsManager.getFreeBytes(uuid)
                val internalSpaceUsed = totalInternalSpace - availableInternalSpace

                StorageInfo(
                    totalInternalSpace,
                    availableInternalSpace,
                    internalSpaceUsed,
                    formatBytes(totalInternalSpace),
                    formatBytes(availableInternalSpace),
                    formatBytes(internalSpaceUsed)
                )
            }
        }

        /** Unit names for [formatBytes], by power of 1000. */
        private val units = arrayOf("B", "KB", "MB", "GB", "TB", "PB", "EB")

        /**
         * [bytes] in decimal units (powers of 1000) with fewer decimals as the value grows:
         * 250 MB, 25.3 GB, 1.50 TB. Zero and negative sizes print as "0 B".
         */
        fun formatBytes(bytes: Long): String {
            if (bytes <= 0) return "0 B"
            // The exponent counts whole thousands, capped at EB. For 1,500,000,000 bytes, 9.18 / 3
            // = 3.06 gives 3 (GB), and the Float quotient 1.5 then prints as "1.50 GB". For 999
            // bytes the exponent is 0.
            val unitExponent = (log10(bytes.toDouble()) / log10(1000.0)).toInt().coerceIn(0, units.size - 1)
            val value = bytes / 1000f.pow(unitExponent)
            // Decimals shrink as the value grows: 250.4 prints "250", 25.34 prints "25.3". The
            // default locale decides the decimal mark.
            return when {
                value >= 100f -> "%.0f %s".format(Locale.getDefault(), value, units[unitExponent])
                value >= 10f -> "%.1f %s".format(Locale.getDefault(), value, units[unitExponent])
                else -> "%.2f %s".format(Locale.getDefault(), value, units[unitExponent])
            }
        }

        /**
         * The shared storage's size from StatFs. Never throws: a failure gives 1 byte total and
         * none used.
         */
        fun queryStorageInfo(): StorageInfo {
            return try {
                val statFs = StatFs(Environment.getExternalStorageDirectory().path)
                val blockSize = statFs.blockSizeLong
                // Sizes are block counts times block size. Available blocks count only those open
                // to apps, so used space includes any reserved blocks.
                val total = statFs.blockCountLong * blockSize
                val available = statFs.availableBlocksLong * blockSize
                val used = total - available
                StorageInfo(total, available, used, formatBytes(total), formatBytes(available), formatBytes(used))
            } catch (_: Exception) {
                StorageInfo(1L, 1L, 0L, formatBytes(0), formatBytes(0), formatBytes(0))
            }
        }
    }
}
