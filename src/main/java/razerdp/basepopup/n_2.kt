package razerdp.basepopup

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Base of the app's anchored popups (the popup library's base window is not on the class path;
 * this keeps the shrunk name and the members the app's popups use). A subclass builds its content
 * in [k], run at construction while a host context is known; [show] places the content at a
 * screen position in a focusable, outside-touchable window, which [h] dismisses.
 */
abstract class n_2(context: Context) : PopupWindow.OnDismissListener {

    /** The host context the popup inflates with (the activity that opens it). */
    @JvmField
    var e_3: ContextWrapper? = context as? ContextWrapper

    /** Layout settings read from the content's layout params. */
    @JvmField
    val d: d_2 = d_2()

    /** The same settings, under the name the content builder uses. */
    val config: d_2
        get() = d

    /** Builds the content; a subclass sets it and runs it when a host context is known. */
    lateinit var k: Runnable

    /** Told when the popup is dismissed. */
    var listener: PopupWindow.OnDismissListener? = null

    /** The popup's content, and the last content set (kept across rebuilds). */
    var contentView: View? = null
    var savedView: View? = null

    /** The window showing the content, created on first show unless the builder made one. */
    var popupWindow: PopupWindow? = null

    /** The activity of the host context, if it is (or wraps) one. */
    val activity: Activity?
        get() {
            var current: Context? = e_3
            while (current is ContextWrapper) {
                if (current is Activity) {
                    return current
                }
                current = current.baseContext
            }
            return null
        }

    override fun onDismiss() {
        listener?.onDismiss()
    }

    /** Shows the content with its top-start corner at the screen position ([x], [y]). */
    fun show(x: Int, y: Int) {
        val content = contentView ?: return
        val host = activity ?: return
        if (host.isFinishing || host.isDestroyed) {
            return
        }
        val window = popupWindow ?: PopupWindow(
            content,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true,
        ).also {
            it.isOutsideTouchable = true
            it.setOnDismissListener(this)
            popupWindow = it
        }
        if (!window.isShowing) {
            window.showAtLocation(host.window.decorView, Gravity.TOP or Gravity.START, x, y)
        }
    }

    /** Dismisses the popup; [animate] is accepted for the callers' form, the window fades by itself. */
    fun h(animate: Boolean) {
        popupWindow?.dismiss()
    }
}
