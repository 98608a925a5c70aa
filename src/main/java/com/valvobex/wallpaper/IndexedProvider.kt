package com.valvobex.wallpaper

import inject.InstanceProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * A provider that switches on [index]: each call to [get] builds a new instance from the
 * supplier registered for that index. An index nothing was registered for fails with
 * AssertionError, as a switching provider does for an id it does not know.
 */
class IndexedProvider(val index: Int) : InstanceProvider {

    override fun get(): Any? {
        val supplier = suppliers[index] ?: throw AssertionError(index)
        return supplier()
    }

    companion object {
        private val suppliers = ConcurrentHashMap<Int, () -> Any?>()

        /** Registers how instances for [index] are built; a later registration replaces it. */
        @JvmStatic
        fun register(index: Int, supplier: () -> Any?) {
            suppliers[index] = supplier
        }
    }
}
