package executor

/** Something holding a resource (a permit, a lock, a slot) that must be given back once. */
fun interface Releasable {
    fun release()
}
