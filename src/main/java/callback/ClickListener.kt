package callback

import android.view.View

/**
 * The click listener a binding sets on a view: a click is handed to [handler] together with the
 * [sourceId] the binding gave this view.
 */
class ClickListener(private val handler: ClickHandler, private val sourceId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        handler.onClick(sourceId, view)
    }
}
