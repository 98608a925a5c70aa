package androidx.compose.foundation.lazy.layout

/**
 * Scroll scope used to animate a lazy list or pager to an item: [w] first visible index,
 * [s] its scroll offset, [b] a visible index used as the last one, [getItemCount] the item count,
 * [f] snaps to (index, offset), [j] the distance to an index, [d] runs a scroll block.
 */
interface i_2 {
    fun w(): Int
    fun s(): Int
    fun b(): Int
    fun getItemCount(): Int
    fun f(index: Int, scrollOffset: Int)
    fun j(viewPosition: Int): Float
    suspend fun d(function: suspend Any?.() -> Unit)
}
