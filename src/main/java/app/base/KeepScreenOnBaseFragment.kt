package app.base

import android.view.WindowManager
import base.BaseFragment

/** Marks the window as secure (no screenshots or screen recording) while resumed. */
open class KeepScreenOnBaseFragment : BaseFragment() {

    /**
     * Overrides must call super, or FLAG_SECURE stays on the activity window after this fragment
     * pauses.
     */
    override fun onPause() {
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
