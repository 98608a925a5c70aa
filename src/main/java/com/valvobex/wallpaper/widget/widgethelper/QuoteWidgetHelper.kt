/*
 * Builds the quote widget. loadWidgetContent styles the quote TextView inside sourceView, setting
 * gravity from the view type, text size from the widget size, and line spacing, colour and
 * typeface from the widget's font and text colour. It then sets the daily quote and returns the
 * RemoteViews it was given.
 */
package com.valvobex.wallpaper.widget.widgethelper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView

import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize

class QuoteWidgetHelper : BaseWidgetHelper() {

    /**
     * Both layout methods ignore their arguments, and each always returns its own fixed layout.
     */
    override fun getLayoutResId(widgetInfo: WidgetInfo, widgetSize: WidgetSize): Int {
        return R.layout.widget_quote
    }

    override fun createRemoteViews(
        context: Context,
        widgetInfo: WidgetInfo,
        widgetSize: WidgetSize
    ): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_quote_monster_4)
    }

    override fun bindViews(
        context: Context,
        info: WidgetInfo,
        size: WidgetSize
    ) {

    }

    override suspend fun loadWidgetContent(
        context: Context,
        views: RemoteViews,
        widgetInfo: WidgetInfo,
        widgetId: Int,
        widgetSize: WidgetSize,
        sourceView: View?,
        appWidgetManager: AppWidgetManager
    ): RemoteViews? {
        // With no source view, nothing is styled and views is returned as passed.
        val sourceView = sourceView ?: return views
        val textView =
            sourceView.findViewById<TextView>(R.id.quote)

        val viewType = widgetInfo.getViewType()

        // View type 0X97 aligns the text to the end and centres it vertically, and 0X98 centres it
        // both ways. Any other value centres it vertically only.
        val gravity = when (viewType) {
            0X97 -> {
                Gravity.END or Gravity.CENTER_VERTICAL
            }
            0X98 ->
                Gravity.CENTER

            else -> Gravity.CENTER_VERTICAL
        }

        textView.gravity = gravity
        // The base sizes 22, 15 and 12 go through scaleByDensity before being set.
        when (widgetSize) {
            WidgetSize.LARGE -> {
                textView.textSize = WidgetManager.scaleByDensity(22f)
            }

            WidgetSize.MEDIUM -> {
                textView.textSize = WidgetManager.scaleByDensity(15f)
            }

            WidgetSize.SMALL -> {
                textView.textSize = WidgetManager.scaleByDensity(12f)
            }
        }

        // A null font keeps the current line spacing, "bebas" sets the multiplier to 1, and every
        // other font tightens it to 0.8.
        when (widgetInfo.font) {
            null -> {}
            "bebas" -> {
                textView.setLineSpacing(0f,1f)
            }
            else ->textView.setLineSpacing(0f,0.8f)
        }

        // A text colour that Color.parseColor rejects falls back to white.
        try {
            textView.setTextColor(Color.parseColor(widgetInfo.textColor))
        } catch (e: Exception) {
            textView.setTextColor(Color.parseColor("#ffffff"))
        }

        // If the typeface lookup fails, the view keeps its existing typeface.
        try {
            textView.typeface = WidgetManager.getTypeface(widgetInfo.font)
        } catch (e: Exception) {
            // Ignore
        }
        textView.text = widgetInfo.dailyQuote
        return views
    }

}
