/*
 * Gson TypeToken for reading JSON into a map from Int to widget lists.
 */
package com.valvobex.wallpaper.widget.manager

import com.google.gson.reflect.TypeToken
import com.valvobex.wallpaper.widget.model.WidgetInfo

internal class WidgetLibraryType : TypeToken<HashMap<Int, List<WidgetInfo>>>()
