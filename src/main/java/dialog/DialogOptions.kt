package dialog

/** Options of an action dialog: [listener] runs when its action button is pressed. */
class DialogOptions {
    var listener: Listener? = null

    fun interface Listener {
        fun onAction()
    }
}
