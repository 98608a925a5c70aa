/*
 * Captures the WidgetInfo type so Gson can read saved JSON.
 */
package com.valvobex.wallpaper.icon.viewmodel

import com.google.gson.reflect.TypeToken
import com.valvobex.wallpaper.widget.model.WidgetInfo

internal class WidgetInfoTypeToken : TypeToken<WidgetInfo>()
