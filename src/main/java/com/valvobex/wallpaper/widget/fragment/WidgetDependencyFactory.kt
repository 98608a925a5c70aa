/*
 * A supplier that builds a new object on each call, picked by factoryIndex. The choices are a
 * SMALL widget adapter, an empty concurrent map, localized or fixed weekday names, billing objects
 * from Billing.config, a one-item set, a lookup table of CharDirectionality, or a default Gson.
 */
package com.valvobex.wallpaper.widget.fragment

import app.AppContextHolder
import com.google.gson.GsonBuilder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.adapter.WidgetAdapter
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.xm.play.billing.BillingDataSource
import com.xm.play.billing.Billing
import com.xm.play.billing.BillingRepository
import java.util.concurrent.ConcurrentHashMap
import kotlin.text.CharDirectionality

class WidgetDependencyFactory(val factoryIndex: Int) : (() -> Any?) {
    override fun invoke(): Any? {
        // Any index outside 0 to 7, negatives included, yields a default Gson instance.
        return when (factoryIndex) {
            0 -> {
                WidgetAdapter(WidgetSize.SMALL, "theme_detail")
            }

            1 -> ConcurrentHashMap<Any, Any>()

            // Localized short day names are read through the application context, in the same
            // Sunday-first order as index 3.
            2 -> listOf(
                *arrayOf(
                    AppContextHolder.appContext().getString(R.string.sun),
                    AppContextHolder.appContext().getString(R.string.mon),
                    AppContextHolder.appContext().getString(R.string.tue),
                    AppContextHolder.appContext().getString(R.string.wed),
                    AppContextHolder.appContext().getString(R.string.thu),
                    AppContextHolder.appContext().getString(R.string.fri),
                    AppContextHolder.appContext().getString(R.string.sat)
                )
            )

            // These are fixed uppercase names that do not depend on the device locale.
            3 -> listOf(*arrayOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"))
            4 -> BillingDataSource(
                Billing.config.application,
                Billing.config.defaultScope,
                Billing.config.publicKey
            )

            // Reads Billing.billingDataSource rather than building one. Index 4 builds a
            // BillingDataSource from the same config.
            5 -> BillingRepository(
                Billing.billingDataSource,
                Billing.config.defaultScope
            )

            6 -> setOf("AdActivity")
            // Keys each CharDirectionality entry by its integer value, for example 0 to
            // LEFT_TO_RIGHT and -1 to UNDEFINED.
            7 -> CharDirectionality.entries.associateBy { it.value }
            else -> GsonBuilder().create()
        }
    }
}
