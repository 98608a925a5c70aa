/*
 * Holds DIY wallpapers in memory, loaded lazily from storage. Insert and delete edit a copy of the
 * list, swap it into the cache, then save the whole list; a call made while another update holds
 * the mutex returns -1 rather than waiting.
 */
package com.valvobex.wallpaper.ui.diy.resource

import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.data.model.diy.appendDiyWallpaperData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DiyResourceCache {
    @Transient
    private val lock = Any()

    private val mutex = Mutex()

    private val cache = ArrayList<DiyWallpaper>()

    /** Reads and writes the diy resources file behind the cache. */
    private val storage = DiyResourceImpl()

    suspend fun queryAll(): List<DiyWallpaper> {
        // An empty cache, whether never loaded or loaded from an empty stored list, causes a disk
        // read on every call.
        if (cache.isNotEmpty()) {
            return ArrayList(cache)
        }
        val list = withContext(Dispatchers.IO) { storage.getCacheDiyList() }
        if (list.isNotEmpty()) {
            cache.clear()
            cache.addAll(list)
        }
        return ArrayList(cache)
    }

    suspend fun insert(index: Int, diyWallpaper: DiyWallpaper): Int {
        // Another update is still running
        if (mutex.isLocked) return -1
        mutex.withLock(lock) {
            val list = queryAll().toMutableList()
            // Dropping equal entries first keeps one copy, so inserting a wallpaper already
            // present moves it.
            list.removeAll { it == diyWallpaper }
            diyWallpaper.appendDiyWallpaperData()
            // -1 appends, 1 puts the wallpaper first, any other index inserts at that position
            when (index) {
                -1 -> list.add(diyWallpaper)
                1 -> list.add(0, diyWallpaper)
                else -> {
                    // The index is checked against the list after removal: with three entries,
                    // index 3 returns -1 and leaves cache and file unchanged.
                    if (index < 0 || index >= list.size) return -1
                    list.add(index, diyWallpaper)
                }
            }

            // The cache is replaced before the write, so a failed save still leaves the new list
            // in memory.
            cache.clear()
            cache.addAll(list)

            withContext(Dispatchers.IO) {
                storage.saveDiyWallpaperListToCache(list)
            }

            return 1
        }
    }

    suspend fun delete(diyWallpaper: DiyWallpaper): Int {
        // Another update is still running
        if (mutex.isLocked) return -1
        mutex.withLock(lock) {
            val list = queryAll().toMutableList()

            // The list is saved even when nothing matched.
            list.removeAll { it == diyWallpaper }
            cache.clear()
            cache.addAll(list)

            withContext(Dispatchers.IO) {
                storage.saveDiyWallpaperListToCache(list)
            }

            return 1
        }
    }
}
