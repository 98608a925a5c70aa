/*
 * Keeps the equipment panel widgets in step with screen brightness. On each content change it
 * skips the work while the keyguard is locked, reads the brightness percent, and enqueues an
 * equipment panel category update only when the value differs from the last one seen.
 */
package com.valvobex.wallpaper.widget.widgethelper

import android.app.KeyguardManager
import android.content.Context
import android.database.ContentObserver
import android.os.Handler

import app.AppContextHolder

import com.valvobex.wallpaper.widget.manager.WidgetWorkHelper
import com.valvobex.wallpaper.widget.model.WidgetCategory
import com.valvobex.wallpaper.widget.utils.DeviceUtils

class BrightnessObserver(handler: Handler) : ContentObserver(handler) {
    /**
     * Starts at 0, so the first unlocked change with a nonzero percent triggers an update. It is
     * set only after enqueuing.
     */
    var lastBrightness = 0
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        try {
            // Returning while locked leaves lastBrightness as it was, so a change made during lock
            // is caught on the next unlocked notification.
            if ((AppContextHolder.getAppContext()
                    .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked) {
                return
            }
            val brightnessPercent = DeviceUtils.getScreenBrightnessPercent()
            if (lastBrightness != brightnessPercent) {
                WidgetWorkHelper.enqueueCategoryUpdate(
                    AppContextHolder.getAppContext(),
                    WidgetCategory.EQUIPMENT_PANEL,
                    "android.lorvotec.widget.action.BRIGHTNESS_CHANGE"
                )
                lastBrightness = brightnessPercent
            }
        } catch (_: Throwable) {
        }
    }
}
