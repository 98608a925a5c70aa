package com.valvobex.wallpaper.misc.config

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider
import kotlinx.coroutines.launch

object RemoteConfigFetchListener : OnCompleteListener<Boolean> {
    override fun onComplete(result: Task<Boolean>) {
        // A failed task is ignored. On success the ad config is reloaded in the
        // IoDispatcherProvider scope.
        if (result.isSuccessful) {
            IoDispatcherProvider.instance.launch { fetchAndApplyAdConfig() }
        }
    }
}
