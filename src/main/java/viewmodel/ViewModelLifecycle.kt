package viewmodel

/**
 * The lifecycle of one view model as [ViewModelFactory] sees it: listeners added while the view
 * model lives run once, in order, when it is cleared; a listener added after that runs at once.
 */
class ViewModelLifecycle {

    private val listeners = LinkedHashSet<() -> Unit>()
    private var cleared = false

    fun addOnClearedListener(listener: () -> Unit) {
        if (cleared) {
            listener()
        } else {
            listeners.add(listener)
        }
    }

    fun removeOnClearedListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    /** Marks the view model cleared and runs the pending listeners; later calls do nothing. */
    fun dispatchCleared() {
        if (cleared) return
        cleared = true
        val pending = listeners.toList()
        listeners.clear()
        for (listener in pending) {
            listener()
        }
    }
}
