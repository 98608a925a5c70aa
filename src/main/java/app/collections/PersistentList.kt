package app.collections

interface PersistentList<out E> : List<E> {
    fun add(index: Int, element: @UnsafeVariance E): PersistentList<E>

    fun add(element: @UnsafeVariance E): PersistentList<E>

    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    fun removeAt(index: Int): PersistentList<E>

    fun builder(): Builder<@UnsafeVariance E>

    fun removeAll(predicate: (E) -> Boolean): PersistentList<E>

    fun set(index: Int, element: @UnsafeVariance E): PersistentList<E>

    /** A mutable copy of a persistent list; build() gives the persistent list of its contents. */
    interface Builder<E> : MutableList<E> {
        fun build(): PersistentList<E>
    }
}
