package inject

/** Supplies an instance on each call to [get] (a fresh one or a shared one, as the provider decides). */
fun interface InstanceProvider {
    fun get(): Any?
}
