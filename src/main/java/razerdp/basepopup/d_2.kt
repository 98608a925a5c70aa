package razerdp.basepopup

import android.view.ViewGroup

/**
 * Layout settings of an app popup (n_2), kept under the shrunk name its callers use: the gravity
 * [r] and margins [y] read from the content's layout params, and the content view's id [i].
 */
class d_2 {
    /** Gravity of the content in the popup; 0 until set. */
    @JvmField
    var r: Int = 0

    /** Margins of the content, copied from its layout params. */
    @JvmField
    var y: ViewGroup.MarginLayoutParams? = null

    /** Id of the content view. */
    @JvmField
    var i: Int = 0
}
