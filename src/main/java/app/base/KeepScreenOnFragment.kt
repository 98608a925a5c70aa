package app.base

import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/** Marks the window as secure (no screenshots or screen recording) while resumed. */
open class KeepScreenOnFragment : DialogFragment() {

    /**
     * Final so subclasses can't skip clearing the flag, which would leave the whole activity
     * window secure.
     */
    final override fun onPause() {
        super.onPause()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

}
