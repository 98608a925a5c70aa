/*
 * Hands each ValueHolder's content to the callback once. The first delivery marks it handled and
 * later deliveries are ignored; null content triggers no callback.
 */
package com.valvobex.wallpaper

import androidx.lifecycle.Observer

class UnhandledEventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<ValueHolder<T>> {
    override fun onChanged(t: ValueHolder<T>) {
        val content = if (t.hasBeenHandled) {
            null
        } else {
            t.hasBeenHandled = true
            t.content
        }
        if (content != null) {
            onEventUnhandledContent(content)
        }
    }
}
