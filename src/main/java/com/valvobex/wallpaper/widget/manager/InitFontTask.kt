/*
 * Loads eight bundled fonts into WidgetManager's shared typeface cache under short string keys,
 * then signals readiness by emitting true on WidgetManager.fontReady. Fonts load one after
 * another, so a key can still be missing from the cache after fontReady has emitted true.
 */
package com.valvobex.wallpaper.widget.manager

import android.content.Context
import com.valvobex.wallpaper.R
import kotlinx.coroutines.delay

internal class InitFontTask(private val context: Context) {

    suspend fun run() {
        try {
            // Each assignment replaces any typeface already stored under that key, so running the
            // task again reloads the fonts and overwrites the cached entries.
            WidgetManager.typefaceCache["bebas"] = WidgetManager.loadTypeface(context, R.font.bebas)
            WidgetManager.typefaceCache["comfortaa"] =
                WidgetManager.loadTypeface(context, R.font.comfortaa)
            WidgetManager.typefaceCache["dm"] = WidgetManager.loadTypeface(context, R.font.dm)
            WidgetManager.typefaceCache["notable"] =
                WidgetManager.loadTypeface(context, R.font.notable)
            WidgetManager.typefaceCache["quicksand"] =
                WidgetManager.loadTypeface(context, R.font.quicksand)
            WidgetManager.typefaceCache["righteous"] =
                WidgetManager.loadTypeface(context, R.font.righteous)
            WidgetManager.typefaceCache["hf_intimate"] =
                WidgetManager.loadTypeface(context, R.font.hf_intimate)
            WidgetManager.typefaceCache["hf_track"] =
                WidgetManager.loadTypeface(context, R.font.hf_track)
        } catch (e: Exception) {
            // loading stops at the first font that fails
        } finally {
            // the ready flag is raised after a fixed delay, whether loading succeeded or not
            delay(6000)
            // This emit runs about 6000 ms after loading ends; if the coroutine is cancelled
            // during the delay, delay throws and true is never emitted.
            WidgetManager.fontReady.emit(true)
        }
    }
}
