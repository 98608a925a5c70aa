package com.valvobex.wallpaper.widget.notification

import android.app.Service
import android.os.Binder

/** Binder a local client gets from BoundService; it hands back the running service itself. */
class LocalBinder(@JvmField val service: Service) : Binder()
