/*
 * Returns false from queueIdle, so the queue removes it after one idle call.
 */
package com.valvobex.wallpaper.ui.main

import android.os.MessageQueue

class PostIdleHandler(private val owner: MainViewModel) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        return false
    }
}
