package geometry

/** A horizontal and a vertical scale factor; (1, 1) leaves sizes unchanged. */
data class ConstraintsHolder(val scaleX: Float, val scaleY: Float)
