package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Explains why a permission is needed before it is asked for. Arguments: "message" and
 * "positive_text" (the button that goes on to the request). The positive button runs [onAllow];
 * the negative one only closes. The callbacks are not kept across recreation, so a recreated
 * dialog closes itself.
 */
class PermissionRationaleDialog : DialogFragment() {

    var onAllow: (() -> Unit)? = null

    /** The same callback as [onAllow]. */
    var onPositive: (() -> Unit)?
        get() = onAllow
        set(value) {
            onAllow = value
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (savedInstanceState != null && onAllow == null) {
            dismissAllowingStateLoss()
        }
        val args = arguments
        return AlertDialog.Builder(requireContext())
            .setMessage(args?.getString("message"))
            .setPositiveButton(args?.getString("positive_text") ?: getString(android.R.string.ok)) { _, _ ->
                onAllow?.invoke()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
