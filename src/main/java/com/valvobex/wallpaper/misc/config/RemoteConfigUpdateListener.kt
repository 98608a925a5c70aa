/*
 * Reacts to real-time Remote Config updates. When any key has changed, it activates the fetched
 * values and lets RemoteConfigFetchListener reload the ad config on success. Errors are ignored.
 */
package com.valvobex.wallpaper.misc.config

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException

class RemoteConfigUpdateListener : ConfigUpdateListener {

    override fun onUpdate(configUpdate: ConfigUpdate) {
        if (configUpdate.updatedKeys.isNotEmpty()) {
            RemoteConfigHelper.remoteConfig
                .activate()
                .addOnCompleteListener(RemoteConfigFetchListener)
        }
    }

    override fun onError(error: FirebaseRemoteConfigException) {
        // No-op
    }
}
