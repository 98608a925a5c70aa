package listener

/**
 * Told by the crop path overlay when drawing a crop path starts and when the path is completed.
 */
interface PathStateChangedListener {
    fun onPathStarted()

    fun onPathEnded()
}
