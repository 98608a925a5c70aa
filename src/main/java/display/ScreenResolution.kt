package display

/** A render size in pixels, such as the screen or a scaled-down preview of it. */
data class ScreenResolution(val width: Int, val height: Int)
