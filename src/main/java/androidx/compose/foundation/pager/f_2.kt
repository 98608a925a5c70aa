package androidx.compose.foundation.pager

/** A visible page of a [PagerState]'s layout, read through [e]. */
class f_2(val info: PageInfo) : e {
    override val a: Int get() = info.index
    override val m: Int get() = info.offset
}
