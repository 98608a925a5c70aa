/*
 * Gson TypeToken capturing List<WidgetInfo>, so deserialization keeps the element type.
 */
package com.valvobex.wallpaper.widget.manager

import com.google.gson.reflect.TypeToken
import com.valvobex.wallpaper.widget.model.WidgetInfo

internal class UnlockWidgetsType : TypeToken<List<WidgetInfo>>()
