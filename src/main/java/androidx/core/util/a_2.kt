package androidx.core.util

/** The shrunk name under which the merged glue names androidx.core's Consumer. */
typealias a_2<T> = Consumer<T>
