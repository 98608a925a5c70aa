/*
 * Shows a dialog without the platform frame, with a title, a message and a secondary text, where
 * the message and secondary texts act as the two buttons. Content and callbacks come from
 * companion fields that callers set before showing it, so every instance reads the same shared
 * values. onCreateView binds the layout and throws if a required child is missing; onViewCreated
 * copies the companion values into the views and wires the taps; onStart applies cancelability and
 * forwards dismiss and cancel events. Tapping either text dismisses the dialog and then calls
 * onConfirmCallback or onCancelCallback.
 */
package wallpaper.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.databinding.DialogFragmentGeneralBinding
import util.ViewBindings as ViewBindingUtils
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.misc.util.WallpaperUtils

class GeneralDialogFragment : DialogFragment() {

    companion object {

        /**
         * An int of -1 in these fields means keep what the layout sets; any other value is read as
         * a resource id, a color resource or a text size.
         */
        val backgroundRes: Int = -1

        /**
         * An empty string leaves the layout's own text in place; text set here stays for later
         * instances until changed.
         */
        var titleText: String = ""
        val titleTextColor: Int = -1
        val titleTextSize: Int = -1

        var messageText: String = ""
        val messageTextColor: Int = -1
        val messageTextSize: Int = -1
        val messageBackgroundRes: Int = -1

        var secondaryText: String = ""
        val secondaryTextColor: Int = -1
        val secondaryTextSize: Int = -1
        val secondaryBackgroundRes: Int = -1

        /**
         * Read in onStart, so a change is applied the next time the dialog starts.
         */
        var cancelable: Boolean = true
        var onConfirmCallback: (() -> Unit)? = null
        var onCancelCallback: (() -> Unit)? = null
    }

    var binding: DialogFragmentGeneralBinding by autoCleared()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 2132082986)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Requested before the view is returned, because window features must be set before the
        // dialog's content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(2131558740, container, false)
        // Id of the required child checked last, reported when it is missing
        var missingId = 2131362673
        val dividerView: View? = ViewBindingUtils.findChildViewById(2131362673, view)
        if (dividerView != null) {
            val layout = view as ConstraintLayout
            missingId = 2131363458
            val tvMessage: AppCompatTextView? = ViewBindingUtils.findChildViewById(2131363458, view)
            if (tvMessage != null) {
                missingId = 2131363459
                val tvSecondary: AppCompatTextView? = ViewBindingUtils.findChildViewById(2131363459, view)
                if (tvSecondary != null) {
                    missingId = 2131363460
                    val tvTitle: AppCompatTextView? = ViewBindingUtils.findChildViewById(2131363460, view)
                    if (tvTitle != null) {
                        binding = DialogFragmentGeneralBinding(layout, dividerView, layout, tvMessage, tvSecondary, tvTitle)
                        return binding.root
                    }
                }
            }
        }
        // getResourceName turns the id that failed the check into its entry name for the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCancelable(cancelable)
            // Outside touches never close the dialog, even when cancelable is true.
            setCanceledOnTouchOutside(false)
            // Every dismissal is handed to the fragment, so it is removed from the fragment
            // manager.
            setOnDismissListener { this@GeneralDialogFragment.onDismiss(it) }
            // Cancelling (back when cancelable) is handed to the fragment and reported through
            // onCancelCallback; the button taps report their own callbacks.
            setOnCancelListener {
                this@GeneralDialogFragment.onCancel(it)
                onCancelCallback?.invoke()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        if (backgroundRes != -1) {
            binding.layoutContent.setBackgroundResource(backgroundRes)
        }
        binding.apply {
            if (titleText.isNotEmpty()) {
                tvTitle.text = titleText
            }
            if (titleTextColor != -1) {
                // titleTextColor is a color resource id resolved through ContextCompat.getColor,
                // not a color int; the same holds for the other color fields.
                tvTitle.setTextColor(ContextCompat.getColor(context, titleTextColor))
            }
            if (titleTextSize != -1) {
                // The textSize setter takes scaled pixels, so a value of 16 renders as 16sp.
                tvTitle.textSize = titleTextSize.toFloat()
            }

            if (messageText.isNotEmpty()) {
                tvMessage.text = messageText
            }
            if (messageTextColor != -1) {
                tvMessage.setTextColor(ContextCompat.getColor(context, messageTextColor))
            }
            if (messageTextSize != -1) {
                tvMessage.textSize = messageTextSize.toFloat()
            }
            if (messageBackgroundRes != -1) {
                tvMessage.setBackgroundResource(messageBackgroundRes)
            }

            if (secondaryText.isNotEmpty()) {
                tvSecondary.text = secondaryText
            }
            if (secondaryTextColor != -1) {
                tvSecondary.setTextColor(ContextCompat.getColor(context, secondaryTextColor))
            }
            if (secondaryTextSize != -1) {
                tvSecondary.textSize = secondaryTextSize.toFloat()
            }
            if (secondaryBackgroundRes != -1) {
                tvSecondary.setBackgroundResource(secondaryBackgroundRes)
            }
        }

        binding.tvMessage.setOnClickListener {
            // dismiss() does not cancel the dialog, so the cancel listener set in onStart does not
            // fire here, and each button tap reports exactly one callback.
            dismiss()
            onConfirmCallback?.invoke()
        }

        binding.tvSecondary.setOnClickListener {
            dismiss()
            onCancelCallback?.invoke()
        }
    }
}
