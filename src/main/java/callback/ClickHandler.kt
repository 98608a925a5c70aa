package callback

import android.view.View

/**
 * Implemented by a binding that routes clicks of several views through one method: each view gets
 * a [ClickListener] with its own [sourceId], and the binding tells the views apart by that id.
 */
interface ClickHandler {
    fun onClick(sourceId: Int, view: View?)
}
