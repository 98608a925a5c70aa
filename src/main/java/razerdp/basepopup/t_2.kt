package razerdp.basepopup

import android.content.Context
import android.content.ContextWrapper

/** The context a popup's window is made in: the host activity, carrying the popup's settings [b]. */
class t_2(base: Context?) : ContextWrapper(base) {
    @JvmField
    var b: d_2? = null
}
