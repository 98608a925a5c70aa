package com.valvobex.wallpaper.data.model.diy

/**
 * The config file content for the saved DIY list, stamped with the time it was built.
 */
fun generateDiyConfig(resources: List<DiyWallpaper>): DiyConfig = DiyConfig().apply {
    this.resources = resources.toList()
    updateTime = System.currentTimeMillis()
}

/**
 * Stamps the wallpaper with the time it is added to the saved DIY list.
 */
fun DiyWallpaper.appendDiyWallpaperData() {
    diyTime = System.currentTimeMillis()
}
