/*
 * A fixed-capacity LIFO stack implementing Pools.Pool. push and release store at index size, and
 * acquire takes from the top and nulls that slot, so slots below size hold objects and the rest
 * are null. Once the pool is full, further objects are dropped.
 */
package pool

import androidx.core.util.Pools

open class ObjectPool : Pools.Pool<Any> {
    @JvmField
    val items: Array<Any?>

    @JvmField
    var size: Int

    constructor(maxSize: Int) {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        this.items = arrayOfNulls(maxSize)
        this.size = 0
    }

    constructor() {
        this.items = arrayOfNulls(256)
        this.size = 0
    }

    fun push(obj: Any) {
        if (size < items.size) {
            items[size] = obj
            size++
        }
    }

    /**
     * Returns null on an empty pool. The cast cannot fail because every slot below size holds an
     * object.
     */
    override fun acquire(): Any? {
        return if (size > 0) {
            val lastIndex = size - 1
            val result = items[lastIndex] as Any
            items[lastIndex] = null
            size--
            result
        } else {
            null
        }
    }

    /**
     * Unlike push, this scans the held objects by identity and throws on a repeat. It returns
     * false when the pool is full.
     */
    override fun release(instance: Any): Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        return if (size < items.size) {
            items[size] = instance
            size++
            true
        } else {
            false
        }
    }
}
