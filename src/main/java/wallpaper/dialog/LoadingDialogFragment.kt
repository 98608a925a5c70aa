/*
 * Shows a modal loading dialog that the user cannot dismiss. Its text comes from messageText,
 * which getInstance sets, and onViewCreated sizes the window to three quarters of the screen
 * width. Touch outside, cancel and the back key are all blocked, so the dialog stays until code
 * dismisses it.
 */
package wallpaper.dialog

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.databinding.LoadingFragmentBinding
import util.ViewBindings as ViewBindingUtils
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.misc.util.WallpaperUtils

class LoadingDialogFragment : DialogFragment() {

    companion object {
        var messageText: String = ""

        /** A new dialog that shows [message]; the text is kept in [messageText], which the view reads. */
        fun getInstance(message: String): LoadingDialogFragment {
            messageText = message
            return LoadingDialogFragment()
        }
    }

    private var binding: LoadingFragmentBinding by autoCleared()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 2132083087)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // Returning true consumes the event, so both the down and the up of BACK are
            // swallowed; every other key returns false and is handled normally.
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558881, container, false)
        val label: TextView? = ViewBindingUtils.findChildViewById(2131362996, view)
        if (label == null) {
            val resourceName = view.resources.getResourceName(2131362996)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = LoadingFragmentBinding(view as LinearLayout, label)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resources.getSystem() gives the whole device display, not the window. On a 1080 px wide
        // screen the dialog becomes (1080 * 0.75).toInt() = 810 px wide, with height wrapping the
        // content.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val width = (screenWidth * 0.75).toInt()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(width, height)
        // An empty messageText keeps the label text set in the layout.
        if (messageText.isNotEmpty()) {
            binding.label.text = messageText
        }
    }
}
