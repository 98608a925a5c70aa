/*
 * Handles the result of a location lookup passed in as a nullable value. With a location, it
 * stores it on the repository and starts the weather request on the IO dispatcher. With null, it
 * starts the request at once and, if the network provider is enabled, also registers a
 * LocationListenerImpl. That listener is paired with a timeout coroutine, and the two share a job
 * reference and a flag.
 */
package com.valvobex.wallpaper.widget.manager

import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.AppContextHolder
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.widget.model.WeatherBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LocationResultHandler(
    val repository: WeatherRepository,
    val callback: (WeatherBean?) -> Unit
) : (android.location.Location?) -> Unit {

    override fun invoke(location: android.location.Location?) {
        if (location == null) {
            // The request starts even without a location, so a second request may follow once the
            // network provider reports a fix.
            AppScopes.scope().launch(Dispatchers.IO) {
                repository.requestLocationFromNetwork(callback)
            }
            // Fall back to the platform network provider
            try {
                val lm = AppContextHolder.context()
                    .getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val providers = lm.getProviders(true)
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    val jobRef = Ref.ObjectRef<Job?>()
                    val timedOut = Ref.BooleanRef()
                    val listener = LocationListenerImpl(jobRef, timedOut, lm, repository, callback)
                    // The timeout job is stored in the shared reference before updates are
                    // requested, so the listener can cancel it as soon as a fix arrives.
                    jobRef.element = AppScopes.scope().launch(Dispatchers.IO) {
                        repository.onLocationTimeout(timedOut, lm, listener, callback)
                    }
                    // Asks for updates at most every 1000 ms or every 1 metre of movement; the
                    // listener removes itself after its first fix.
                    lm.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        1000L,
                        1.0f,
                        listener
                    )
                }
            } catch (_: Exception) {
                // If getting the service or registering throws, the handler falls back to one more
                // plain request without a location.
                AppScopes.scope().launch(Dispatchers.IO) {
                    repository.requestLocationFromNetwork(callback)
                }
            }
        } else {
            repository.location = location
            AppScopes.scope().launch(Dispatchers.IO) {
                repository.requestLocationFromNetwork(callback)
            }
        }
    }
}
