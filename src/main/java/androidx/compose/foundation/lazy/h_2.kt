package androidx.compose.foundation.lazy

/** A visible item of a [LazyListState]'s layout, read through [l_2]. */
class h_2(val info: LazyListItemInfo) : l_2 {
    override val a: Int get() = info.index
    override val m: Int get() = info.offset
    override val n: Int get() = info.size
}
