package di

import com.valvobex.wallpaper.widget.manager.WeatherRepository

/** Entry point to the shared weather repository used by the widget updates. */
interface WeatherEntryPoint {
    val weatherCache: WeatherRepository
}

/** Entry point to the weather repository in its role of location source. */
interface LocationEntryPoint {
    fun locationManager(): WeatherRepository
}
