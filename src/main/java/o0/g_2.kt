package o0

/** A holder that hands out something which must be released after use: [c] releases it. */
interface g_2 {
    fun c()
}
