/*
 * Handles two kinds of click on ChangeIconFragment, picked by the action code given at
 * construction: action 0 reloads or shows the adapter's content, and any other code opens
 * IconHelpActivity.
 */
package com.valvobex.wallpaper.icon.fragment

import android.content.Intent
import android.view.View
import com.valvobex.wallpaper.icon.ui.IconHelpActivity

class ChangeIconClickListener(
    @JvmField val fragment: ChangeIconFragment,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment = this.fragment
        when (action) {
            0 -> {
                // A refresh runs only when the adapter holds no items; otherwise the items already
                // loaded are shown.
                if (fragment.adapter.items.isEmpty()) {
                    fragment.adapter.refresh()
                } else {
                    fragment.adapter.showContent()
                }
            }

            else -> {
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, IconHelpActivity::class.java))
            }
        }
    }
}
