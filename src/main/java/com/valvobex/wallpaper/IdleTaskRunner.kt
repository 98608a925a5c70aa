/*
 * For type 0, target is cast to b_2, and one StartupTask is polled from its field c on each idle
 * pass. For any other type, target is invoked once as a function.
 */
package com.valvobex.wallpaper

import android.os.MessageQueue
import java.util.LinkedList

class IdleTaskRunner(private val target: Any, private val type: Int) : MessageQueue.IdleHandler {

    override fun queueIdle(): Boolean {
        when (type) {
            0 -> {
                target as com.bumptech.glide.load.resource.bitmap.b_2
                val queue = target.c as LinkedList<*>
                if (queue.size > 0) {
                    (queue.poll() as StartupTask?)?.run()
                }
                // Returning true keeps this handler on the MessageQueue while tasks remain;
                // returning false removes it.
                return queue.isNotEmpty()
            }
            else -> {
                target as Function0<Unit>
                target.invoke()
                return false
            }
        }
    }
}
