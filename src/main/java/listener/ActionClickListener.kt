package listener

import android.view.View

/** Click listener that hands the clicked view to [action]. */
class ActionClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action(v)
    }
}
