package com.valvobex.wallpaper.ui.subscribe

/**
 * The "subs_config" remote-config JSON, parsed with Gson by WallpapersRemoteDataSource.getSubsConfig.
 * subs lists every configured subscription; only those with isActive are offered on the subscribe page.
 */
data class SubsConfig(
    val subs: List<Subs>? = null,
)
