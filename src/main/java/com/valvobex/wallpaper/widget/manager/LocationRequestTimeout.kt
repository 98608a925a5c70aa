package com.valvobex.wallpaper.widget.manager

import android.location.LocationManager
import com.valvobex.wallpaper.appScope
import com.valvobex.wallpaper.widget.model.WeatherBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * On timeout: if the location callback hasn't been fired, remove updates and fetch weather with the last known
 * location or the cached weather coordinates.
 */
@Suppress("unused")
suspend fun locationRequestTimeout(
    isCallback: Ref.BooleanRef,
    locationManager: LocationManager,
    locationListener: LocationListenerImpl,
    weatherRepository: WeatherRepository,
    update: (WeatherBean?) -> Unit,
) {
    // Gives the location listener 8 seconds (8000 ms) to report before falling back to stored
    // coordinates.
    delay(8000L)
    if (!isCallback.element) {
        // Stops further fixes reaching this listener before searching with stored coordinates off
        // the main thread.
        locationManager.removeUpdates(locationListener)
        appScope().launch(Dispatchers.IO) {
            searchWeatherFromLocation(weatherRepository, update)
        }
    }
}
