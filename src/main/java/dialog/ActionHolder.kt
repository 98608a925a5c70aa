package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The permission-rationale dialog: shows the "message" argument with one positive button labelled
 * by "positive_text"; the button runs [onPositiveClick] and closes the dialog.
 */
class ActionHolder : DialogFragment() {

    /** Runs when the positive button is pressed. */
    var onPositiveClick: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        return AlertDialog.Builder(requireContext())
            .setMessage(args?.getString("message"))
            .setPositiveButton(args?.getString("positive_text") ?: getString(android.R.string.ok)) { _, _ ->
                onPositiveClick?.invoke()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
