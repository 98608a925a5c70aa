package com.valvobex.wallpaper.widget.manager

import com.valvobex.wallpaper.widget.model.WidgetInfo

/** A size (WidgetSize ordinal) whose widgets are to be redrawn. */
typealias WidgetRefresh = Int

/** A widget (with its size ordinal) newly bound to a placed widget, to be applied by the screens showing it. */
typealias WidgetAction = Pair<Int, WidgetInfo>

/** A widget (with its size ordinal) added to the library. */
typealias WidgetConfig = Pair<Int, WidgetInfo>

/** A widget (with its size ordinal) removed from the library. */
typealias WidgetDelete = Pair<Int, WidgetInfo>
