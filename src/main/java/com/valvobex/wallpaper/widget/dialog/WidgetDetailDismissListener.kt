/*
 * Cleans up the widget dialog when it is dismissed. It removes the presenter's page fragments from
 * the activity's fragment manager, detaches the pager adapter, hides and empties the ad container,
 * and resets the presenter's themeFragment and requestTime fields.
 */
package com.valvobex.wallpaper.widget.dialog

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity

class WidgetDetailDismissListener(
    private val dialog: WidgetDialogPresenter,
    private val fragmentActivity: FragmentActivity
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        val fm = fragmentActivity.supportFragmentManager
        // Fragment removal only happens while a binding exists. Without one, only the later field
        // resets run.
        if (dialog.binding != null) {
            try {
                val ft = fm.beginTransaction()
                for (fragment in dialog.items) ft.remove(fragment)
                ft.commit()
            } catch (ignore: Exception) {

            } finally {
                // The finally block runs even if the transaction throws, so the item list and
                // adapter are reset whenever a binding exists.
                dialog.items.clear()
                dialog.binding?.viewPager?.adapter = null
            }
        }
        dialog.themeFragment = null
        dialog.binding?.adContainer?.removeAllViews()
        dialog.binding?.adContainer?.visibility = View.GONE
        dialog.requestTime = 0L
    }
}
