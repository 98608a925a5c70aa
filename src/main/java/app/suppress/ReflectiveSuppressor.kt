/*
 * Adds exception to cause's suppressed list through the reflectively found method, and does
 * nothing when that method is unavailable.
 */
package app.suppress

open class ReflectiveSuppressor() {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    constructor(i: Int) : this()
}
