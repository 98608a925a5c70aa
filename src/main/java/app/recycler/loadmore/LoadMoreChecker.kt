/*
 * Checks how far a RecyclerView has scrolled against the size of its adapter's data, for either a
 * linear or a staggered-grid layout. The constructor used decides which check run performs. The
 * two constructors differ only in argument order, so that order sets type. run casts the stored
 * layout manager to the class its type expects, so the manager passed in must match the chosen
 * constructor or the cast throws ClassCastException.
 */
package app.recycler.loadmore

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.recycler.module.LoadMoreAdapter
import com.chad.library.adapter.base.BaseQuickAdapter

class LoadMoreChecker : java.lang.Runnable {
    // 0: linear layout check, 1: staggered grid check
    val type: Int

    val loadMoreAdapter: LoadMoreAdapter

    val layoutManager: RecyclerView.LayoutManager

    constructor(loadMoreAdapter: LoadMoreAdapter, layoutManager: RecyclerView.LayoutManager) {
        this.type = 0
        this.loadMoreAdapter = loadMoreAdapter
        this.layoutManager = layoutManager
    }

    constructor(layoutManager: RecyclerView.LayoutManager, loadMoreAdapter: LoadMoreAdapter) {
        this.type = 1
        this.layoutManager = layoutManager
        this.loadMoreAdapter = loadMoreAdapter
    }

    override fun run() {
        when (type) {
            0 -> {
                val linearLayoutManager = layoutManager as LinearLayoutManager
                val findLastCompletelyVisibleItemPosition: Int =
                    linearLayoutManager.findLastCompletelyVisibleItemPosition()
                val itemCount: Int = (loadMoreAdapter.adapter as BaseQuickAdapter<*, *>).data.size
                // This matches only when the last fully visible position is the final data index:
                // for 10 items, a last fully visible position of 9 gives 9 + 1 == 10.
                if (findLastCompletelyVisibleItemPosition + 1 == itemCount) {
                    linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                }
            }

            else -> {
                val staggeredGridLayoutManager = layoutManager as StaggeredGridLayoutManager
                // last completely visible position of every span
                val iArr: IntArray = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null)
                val spanCount: Int = iArr.size
                if (spanCount != 0) {
                    var i = 0
                    // Starting at -1 keeps the result -1 when every span reports
                    // RecyclerView.NO_POSITION; for spans [7, 9, 8] the loop ends with 9.
                    var biggest = -1
                    while (i < spanCount) {
                        val position: Int = iArr[i]
                        if (position > biggest) {
                            biggest = position
                        }
                        i++
                    }
                }
                (loadMoreAdapter.adapter as BaseQuickAdapter<*, *>).data.size
            }
        }
    }
}
