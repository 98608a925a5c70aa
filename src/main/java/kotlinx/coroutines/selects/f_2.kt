package kotlinx.coroutines.selects

/**
 * A select in progress, under the shrunk name that the merged glue uses (an app helper): the first
 * clause that tries to select wins and its result is kept; later tries are refused.
 */
class f_2<R> {
    var selectedClause: a_2<*>? = null
        private set
    var result: R? = null
        private set

    /** Tries to select [clause] with [value]; true when it is the first. */
    @Synchronized
    fun e(clause: a_2<*>, value: R): Boolean {
        if (selectedClause != null) return false
        selectedClause = clause
        result = value
        return true
    }
}
