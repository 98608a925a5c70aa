package app.category

import android.view.ViewTreeObserver
import app.databinding.GalleryBinding

/**
 * Runs once the category popup's list has been laid out: it stops listening and scrolls the list
 * so that the selected tab's section is in view.
 */
class PopupLayoutListener(
    private val popup: CategoryTabPopup,
    private val binding: GalleryBinding,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val recyclerView = binding.recyclerView
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val count = recyclerView.adapter?.itemCount ?: 0
        if (popup.tabIndex in 0 until count) {
            recyclerView.scrollToPosition(popup.tabIndex)
        }
    }
}
