/*
 * A runnable startup step that uses the context from AppContextHolder. Type 0 starts the
 * ForegroundNotification service only below API 31 and does nothing otherwise; every other type
 * initialises the widget font.
 */
package com.valvobex.wallpaper

import android.os.Build
import app.AppContextHolder
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.notification.ForegroundNotification

class StartupTask constructor(val taskName: String, private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    ForegroundNotification.startService(AppContextHolder.getContext())
                }
            }
            else -> {
                WidgetManager.initFont(AppContextHolder.getContext())
            }
        }
    }
}
