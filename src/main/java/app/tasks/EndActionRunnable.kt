package app.tasks

import androidx.fragment.app.DialogFragment

/**
 * End action of a dialog's fade-out (ViewPropertyAnimator.withEndAction): once the root has faded,
 * the dialog is closed. code tells the caller apart: 18 is the 7-day check-in dialog, 19 the new
 * user reward dialog; both are closed the same way.
 */
class EndActionRunnable(
    @JvmField val fragment: DialogFragment,
    @JvmField val code: Int,
) : Runnable {
    override fun run() {
        // The fade may end after the dialog was closed another way (back key, state saved): only a
        // dialog still added is dismissed.
        if (fragment.isAdded && !fragment.isRemoving) {
            fragment.dismissAllowingStateLoss()
        }
    }
}
