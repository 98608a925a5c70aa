package adload

/** Told once whether a slot's load ended with an ad ready (true) or failed (false). */
fun interface AdLoadListener {
    fun onLoadResult(success: Boolean)
}
