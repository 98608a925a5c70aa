package androidx.compose.foundation.pager

/** A pager's measured layout: [c] the page size. */
class o_2(info: PagerLayoutInfo) {
    @JvmField
    val c: Int = info.pageSize
}
