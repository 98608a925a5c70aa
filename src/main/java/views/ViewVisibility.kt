package views

import android.view.View

/**
 * Visibility setters for views. GONE gives up the view's layout space, INVISIBLE keeps it.
 * The extension functions below are the same setters in receiver form.
 */
object ViewVisibility {

    @JvmStatic
    fun setVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun setInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setGone(view: View) {
        view.visibility = View.GONE
    }

    /** VISIBLE when [isVisible], otherwise GONE (not INVISIBLE), so a hidden view takes no space. */
    @JvmStatic
    fun setVisibleOrGone(view: View, isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}

fun View.visible() = ViewVisibility.setVisible(this)

fun View.invisible() = ViewVisibility.setInvisible(this)

fun View.gone() = ViewVisibility.setGone(this)

fun View.setVisible() = ViewVisibility.setVisible(this)

fun View.setInvisible() = ViewVisibility.setInvisible(this)

fun View.setGone() = ViewVisibility.setGone(this)

fun View.setVisibleOrGone(isVisible: Boolean) = ViewVisibility.setVisibleOrGone(this, isVisible)
