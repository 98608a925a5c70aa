package app.collections

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.f_2

interface PersistentList<out E> : List<E> {
    fun add(index: Int, element: @UnsafeVariance E): PersistentList<E>

    fun add(element: @UnsafeVariance E): PersistentList<E>

    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    fun removeAt(index: Int): PersistentList<E>

    fun builder(): f_2<@UnsafeVariance E>

    fun removeAll(predicate: (E) -> Boolean): PersistentList<E>

    fun set(index: Int, element: @UnsafeVariance E): PersistentList<E>
}
