/*
 * Gson TypeToken for reading JSON back as one WidgetInfo.
 */
package com.valvobex.wallpaper.widget.manager

import com.google.gson.reflect.TypeToken
import com.valvobex.wallpaper.widget.model.WidgetInfo

internal class WidgetInfoType : TypeToken<WidgetInfo>()
