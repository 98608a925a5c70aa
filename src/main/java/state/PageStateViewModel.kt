package state

import android.view.View
import androidx.lifecycle.ViewModel

/**
 * Switches a list page between its loading, empty and content states. The page hands over its
 * state views after inflating them; they are dropped with the view model.
 */
class PageStateViewModel : ViewModel() {
    var loadingView: View? = null
    var emptyView: View? = null

    /** The empty state's button (e.g. "discover more"). */
    var actionView: View? = null

    fun showLoading() = show(loading = true, empty = false)

    fun showEmpty() = show(loading = false, empty = true)

    fun showContent() = show(loading = false, empty = false)

    private fun show(loading: Boolean, empty: Boolean) {
        loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        actionView?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onCleared() {
        loadingView = null
        emptyView = null
        actionView = null
    }
}
