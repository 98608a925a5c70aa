package com.valvobex.wallpaper

import android.content.Context
import app.AppEntryPoint
import app.widget.receiver.EquipmentStateReceiverInjector
import com.valvobex.wallpaper.widget.dialog.WidgetDialogPresenter
import com.valvobex.wallpaper.widget.manager.WeatherRepository
import di.LocationEntryPoint
import di.WeatherEntryPoint
import entrypoint.GeneratedEntryPoint
import injection.WidgetReceiverInjector
import java.util.function.Supplier

/**
 * The application-wide dependency container, written by hand. One instance lives per process
 * (see [from]); it creates its singletons on first use and hands out the same instance afterwards.
 * It implements every entry-point interface the code looks up, so a lookup is a cast.
 */
class AppComponentImpl private constructor(val applicationContext: Context) :
    AppEntryPoint,
    EquipmentStateReceiverInjector,
    GeneratedEntryPoint,
    LocationEntryPoint,
    WeatherEntryPoint,
    WidgetReceiverInjector {

    /** The singleton component itself; view-model dependencies are built from it. */
    val singletonComponent: AppComponentImpl
        get() = this

    private val weatherRepository by lazy { WeatherRepository() }

    /** Hands out the single weather repository (cached weather, location and update checks). */
    val weatherCacheProvider: Supplier<WeatherRepository> = Supplier { weatherRepository }

    /** A new widget-dialog presenter for each fragment that asks (InjectableBindingFragment). */
    @JvmField
    val secondProvider: Supplier<WidgetDialogPresenter> = Supplier { WidgetDialogPresenter(weatherRepository) }

    override val weatherCache: WeatherRepository
        get() = weatherRepository

    override fun locationManager(): WeatherRepository = weatherRepository

    companion object {
        @Volatile
        private var instance: AppComponentImpl? = null

        /** The process-wide component, created on the first call from any context. */
        @JvmStatic
        fun from(context: Context): AppComponentImpl =
            instance ?: synchronized(this) {
                instance ?: AppComponentImpl(context.applicationContext ?: context).also { instance = it }
            }
    }
}
