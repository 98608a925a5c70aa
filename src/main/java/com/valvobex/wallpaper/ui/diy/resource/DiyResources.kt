/*
 * Facade that turns every failure into a fallback value. Queries and inserts go to a lazily built
 * DiyResourceCache, while delete goes to DiyResourceImpl.
 */
package com.valvobex.wallpaper.ui.diy.resource

import com.valvobex.wallpaper.data.model.diy.DiyWallpaper

object DiyResources {
    /**
     * Kept as a Lazy and read through value, so the cache is built on the first query or insert.
     */
    private val repository = lazy { DiyResourceCache() }

    /**
     * Reads and clears the stored list directly in the file.
     */
    private val files by lazy {
        DiyResourceImpl()
    }

    suspend fun queryAll(): List<DiyWallpaper> {
        return try {
            repository.value.queryAll()
        } catch (_: Throwable) {
            listOf()
        }
    }

    /**
     * -1 means the insert threw, and any other result is whatever the cache returns.
     */
    suspend fun insert(index: Int, diyWallpaper: DiyWallpaper): Int {
        return try {
            repository.value.insert(index, diyWallpaper)
        } catch (_: Throwable) {
            -1
        }
    }

    /**
     * Returns the number of cleared entries, or -1 if DiyResourceImpl threw.
     */
    suspend fun delete(): Int = runCatching {
        files.delete()
    }.getOrDefault(-1)
}
