package diy

/** Posted by the make view when its active layer changes; tells [listener] on the view's handler. */
class ActiveLayerNotifier(
    private val listener: DiyEditListener,
    private val view: BaseDiyView,
) : Runnable {
    override fun run() {
        listener.onRefreshRequested()
    }
}
