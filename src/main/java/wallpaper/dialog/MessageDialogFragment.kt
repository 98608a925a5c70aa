/*
 * Shows a bottom sheet with a message, an optional icon and a confirm button, configured through
 * companion fields set before showing it. The confirm tap goes through ActionClickListener code 0,
 * which runs positiveCallback and dismisses only when that callback is set. Swipe-down and outside
 * touch report negativeCallback through the dismiss listener.
 */
package wallpaper.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.databinding.MessageFragmentBinding
import util.ViewBindings as ViewBindingUtils
import com.valvobex.wallpaper.misc.util.autoCleared
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvobex.wallpaper.misc.util.WallpaperUtils

class MessageDialogFragment : BottomSheetDialogFragment() {

    companion object {
        var messageText: String = ""
        /**
         * -1 means no icon; any other value is a drawable resource drawn above the message text at
         * its intrinsic size.
         */
        var iconRes: Int = -1
        var positiveCallback: (() -> Unit)? = null
        var negativeCallback: (() -> Unit)? = null
    }

    private var binding: MessageFragmentBinding by autoCleared()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558969, container, false)
        // Id of the required child checked last, reported when it is missing
        var missingId = 2131362996
        val label: TextView? = ViewBindingUtils.findChildViewById(2131362996, view)
        if (label != null) {
            missingId = 2131363075
            val tvConfirm: TextView? = ViewBindingUtils.findChildViewById(2131363075, view)
            if (tvConfirm != null) {
                missingId = 2131363377
                val bottomView: View? = ViewBindingUtils.findChildViewById(2131363377, view)
                if (bottomView != null) {
                    binding = MessageFragmentBinding(view as RelativeLayout, label, tvConfirm, bottomView)
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Swipe-down and outside touch report negativeCallback; the dismissal is handed to the
        // fragment so it is removed. dismiss() clears this listener, so the confirm tap does not
        // reach it.
        dialog?.setOnDismissListener {
            // onDismiss runs before negativeCallback, so the fragment is removed first.
            onDismiss(it)
            negativeCallback?.invoke()
        }

        binding.apply {

            if (messageText.isNotEmpty()) {
                label.text = messageText
            }

            if (iconRes != -1) {
                // Arguments are in left, top, right, bottom order, so only the top slot gets the
                // icon and it sits above the label.
                label.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
            }
        }

        // The fragment itself is the target, matching the MessageDialogFragment cast in code 0.
        binding.tvConfirm.setOnClickListener(ActionClickListener(this, 0))
    }
}
