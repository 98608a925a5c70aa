/*
 * Holds a single FirebaseRemoteConfig instance, set up with default settings when the object is
 * first accessed, and reads string values from it by key.
 */
package com.valvobex.wallpaper.misc.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Remote config helper
 */
object RemoteConfigHelper {

    @JvmField
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
        setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .build()
        )
    }

    fun getString(key: String): String {
        return remoteConfig.getString(key)
    }
}
