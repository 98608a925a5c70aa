package razerdp.basepopup

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * The window of an app popup (n_2), full width and as tall as its content like n_2's own window.
 * [a] is the popup context it was made in; [b] marks it as owned by the popup, which swaps its
 * content instead of making a new window.
 */
class u_2(context: Context) : PopupWindow(context) {
    @JvmField
    var a: t_2? = null

    @JvmField
    var b: Boolean = false

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
