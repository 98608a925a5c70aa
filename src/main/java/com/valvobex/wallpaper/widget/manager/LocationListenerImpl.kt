/*
 * Receives location fixes from the platform network provider for the fallback path set up in
 * LocationResultHandler. On a fix it cancels the pending timeout job, sets the shared flag, stores
 * the location on the repository, starts the weather request on the IO dispatcher and unregisters
 * itself. The job reference and flag are shared with the timeout coroutine the handler starts.
 */
package com.valvobex.wallpaper.widget.manager

import android.location.Location
import android.location.LocationManager
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.widget.model.WeatherBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LocationListenerImpl(
    val jobRef: Ref.ObjectRef<Job?>,
    val timedOut: Ref.BooleanRef,
    val locationManager: LocationManager,
    val repository: WeatherRepository,
    val callback: (WeatherBean?) -> Unit
) : android.location.LocationListener {

    override fun onLocationChanged(location: android.location.Location) {
        jobRef.element?.cancel(null)
        // Set when a fix arrives, before the request is launched, so the coroutine sharing this
        // flag can see that a location came in.
        timedOut.element = true
        repository.location = location
        AppScopes.scope().launch(Dispatchers.IO) {
            repository.requestLocationFromNetwork(callback)
        }
        locationManager.removeUpdates(this)
    }

    override fun onLocationChanged(locations: MutableList<android.location.Location>) {
        super.onLocationChanged(locations)
        // Only an empty batch is handled here. The platform default in the super call passes each
        // location of a non-empty batch to the single-location overload. An empty batch still
        // starts the request, without storing any location.
        if (locations.isEmpty()) {
            jobRef.element?.cancel(null)
            timedOut.element = true
            locationManager.removeUpdates(this)
            AppScopes.scope().launch(Dispatchers.IO) {
                repository.requestLocationFromNetwork(callback)
            }
        }
    }
}
