package com.valvobex.wallpaper.ui.diy.resource

import com.valvobex.wallpaper.data.model.diy.DiyWallpaper

object DiyResources {
    private val repository by lazy {
        DiyResourceImpl()
    }

    suspend fun queryAll(): List<DiyWallpaper> = repository.queryAll()

    /**
     * -1 means deletion threw.
     */
    suspend fun delete(): Int = runCatching {
        repository.delete()
    }.getOrDefault(-1)
}
