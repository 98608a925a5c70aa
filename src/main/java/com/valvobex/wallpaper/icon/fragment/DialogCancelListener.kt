/*
 * Routes a dialog cancel by the type code given at construction. With type 0 the listener is
 * treated as a ThemeIconFragment and is told that its current dialog was cancelled; with any other
 * type the listener is treated as a Dialog and dismissed.
 */
package com.valvobex.wallpaper.icon.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/**
 * Dialog cancel listener.
 */
class DialogCancelListener(
    private val listener: View.OnCreateContextMenuListener,
    private val type: Int
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        when (type) {
            TYPE_THEME_ICON -> {
                val f = listener as ThemeIconFragment
                // currentDialog must be set when the cancel arrives; if it is null, the !! throws.
                f.onDialogCancelled(f.currentDialog!!)
                f.onCancelled()
            }
            else -> {
                val d = listener as Dialog
                d.dismiss()
            }
        }
    }

    companion object {
        private const val TYPE_THEME_ICON = 0
    }
}
