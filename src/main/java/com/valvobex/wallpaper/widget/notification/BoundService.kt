/*
 * Bindable service that returns the same binder, created with the service, to every client that
 * binds.
 */
package com.valvobex.wallpaper.widget.notification

import android.app.Service
import android.content.Intent
import android.os.IBinder

class BoundService : Service() {
    @JvmField
    val binder = LocalBinder(this)

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }
}
