/*
 * Gson TypeToken that captures the HashMap<Long, WeatherBean> type for generic deserialization.
 */
package com.valvobex.wallpaper.widget.manager

import com.google.gson.reflect.TypeToken
import com.valvobex.wallpaper.widget.model.WeatherBean

import java.util.HashMap

class WeatherMapTypeToken : TypeToken<HashMap<Long, WeatherBean>>()
