package com.valvobex.wallpaper

/**
 * A one-shot event for LiveData: wraps a value so that it is handled once, even when the LiveData
 * redelivers it (configuration change, a new observer). Each emission wraps a new holder, so equal
 * values posted twice are still two events.
 */
class ValueHolder<out T>(val content: T) {

    /** Set once the content has been handed to a handler (see UnhandledEventObserver). */
    var hasBeenHandled = false

    /** The content the first time this is called, null afterwards. */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /** The content, whether or not it has been handled. */
    fun peekContent(): T = content

    /** Same as [content]; reading it does not mark the event handled. */
    val value: T
        get() = content

    override fun toString(): String = "ValueHolder(content=$content, hasBeenHandled=$hasBeenHandled)"
}
