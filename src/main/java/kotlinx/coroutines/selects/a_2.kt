package kotlinx.coroutines.selects

/** A clause of a select, under the shrunk name that the merged glue uses (an app helper). */
interface a_2<T>
