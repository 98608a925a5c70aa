package com.android.billingclient.api

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import com.valvobex.wallpaper.widget.notification.ForegroundNotification
import com.valvobex.wallpaper.widget.notification.LocalBinder

/**
 * App service connection (not part of billing). Kind 1, the only kind callers use, binds the
 * widget foreground service: once bound, the service is kept in ForegroundNotification and its
 * notification is shown; when the service goes away, the reference is dropped.
 */
class z_2(private val context: Context, private val kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (kind != 1) return
        ForegroundNotification.boundService = (service as? LocalBinder)?.service ?: return
        ForegroundNotification.showNotification(true, context)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        if (kind != 1) return
        ForegroundNotification.boundService = null
    }
}
