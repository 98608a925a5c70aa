/*
 * Persists the DIY wallpaper list as JSON in diy/diy_resources.json, inside the files area chosen
 * by DiyFileHelper. Reads and writes run on the IO dispatcher and only print exceptions. As a
 * result, a missing, empty or unparsable file reads as an empty list, and a failed write is only
 * logged.
 */
package com.valvobex.wallpaper.ui.diy.resource

import com.google.gson.Gson
import com.valvobex.wallpaper.data.model.diy.DiyConfig
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.data.model.diy.generateDiyConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DiyResourceImpl {
    /**
     * Built lazily from ObjectFactory(21) and cast to Gson, so the first read or write creates it.
     */
    private val gson by lazy {
        app.base.ObjectFactory(21)() as Gson
    }

    suspend fun queryAll(): List<DiyWallpaper> = getCacheDiyList()

    /**
     * Returns how many entries were stored before an empty list is saved over them, e.g. three
     * stored wallpapers give 3.
     */
    suspend fun delete(): Int {
        val cacheResourceList = getCacheDiyList()
        saveDiyWallpaperListToCache(emptyList())
        return cacheResourceList.size
    }

    internal suspend fun getCacheDiyList(): List<DiyWallpaper> = withContext(Dispatchers.IO) {
        try {
            val resource = File(DiyFileHelper.getFilesSubDirectory("diy"), "diy_resources.json")
            if (!resource.exists()) {
                return@withContext emptyList()
            }
            val json = resource.readText()
            if (json.isEmpty()) {
                return@withContext emptyList()
            }
            val config = gson.fromJson(json, DiyConfig::class.java)
            // fromJson can return null, for example for whitespace-only text. A config whose
            // resources are null or empty counts as no list.
            if (config?.resources.isNullOrEmpty()) {
                emptyList()
            } else {
                // The !! is reached only when the check above found a non-empty list.
                config.resources!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    internal suspend fun saveDiyWallpaperListToCache(cacheResourceList: List<DiyWallpaper>) {
        withContext(Dispatchers.IO) {
            try {
                val resource = File(DiyFileHelper.getFilesSubDirectory("diy"), "diy_resources.json")
                // generateDiyConfig wraps the list, and writeText replaces the whole file on each
                // save.
                val config: DiyConfig = generateDiyConfig(cacheResourceList)
                resource.writeText(gson.toJson(config))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
