/*
 * Shows a bottom sheet asking the user to agree or disagree, with title, content and button labels
 * taken from companion fields that callers set before showing it. onCreateView binds the layout
 * after checking eight required children. onViewCreated makes the sheet's container transparent,
 * fills in the texts and wires the outcomes. Agree reports onAgreeCallback and then
 * uploadListener, while disagree, swipe-down and outside touch report onDisagreeCallback. When no
 * content text is set, a default text with a clickable link is built from string resources.
 */
package wallpaper.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.DialogInstructionsBinding
import app.text.SpanUtils
import util.ViewBindings as ViewBindingUtils
import com.valvobex.wallpaper.misc.util.autoCleared
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvobex.wallpaper.misc.util.WallpaperUtils

class InstructionsDialogFragment : BottomSheetDialogFragment() {

    /**
     * Shared by every instance; an empty string keeps the layout's text, and the callbacks stay
     * set for later sheets until replaced.
     */
    companion object {
        var titleText: String = ""
        var contentText: String = ""
        var agreeText: String = ""
        var disagreeText: String = ""
        var uploadListener: (() -> Unit)? = null
        var onAgreeCallback: (() -> Unit)? = null
        var onDisagreeCallback: (() -> Unit)? = null
    }

    var binding: DialogInstructionsBinding by autoCleared()
        private set

    /**
     * Inflates without attaching, then builds the binding only after every required child is
     * found; otherwise it throws with that child's resource name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558741, container, false)
        // Id of the required child checked last, reported when it is missing
        var missingId = 2131362133
        // Each lookup runs only after the previous one succeeded, so the exception names the first
        // child in this order that is missing.
        val tvContent: TextView? = ViewBindingUtils.findChildViewById(2131362133, view)
        if (tvContent != null) {
            missingId = 2131362199
            val dividerView: View? = ViewBindingUtils.findChildViewById(2131362199, view)
            if (dividerView != null) {
                missingId = 2131362762
                val ivIcon: ImageView? = ViewBindingUtils.findChildViewById(2131362762, view)
                if (ivIcon != null) {
                    missingId = 2131363057
                    val tvAgree: TextView? = ViewBindingUtils.findChildViewById(2131363057, view)
                    if (tvAgree != null) {
                        missingId = 2131363126
                        val tvDisagree: TextView? = ViewBindingUtils.findChildViewById(2131363126, view)
                        if (tvDisagree != null) {
                            missingId = 2131363278
                            val space: Space? = ViewBindingUtils.findChildViewById(2131363278, view)
                            if (space != null) {
                                missingId = 2131363366
                                val tvTitle: TextView? = ViewBindingUtils.findChildViewById(2131363366, view)
                                if (tvTitle != null) {
                                    missingId = 2131363377
                                    val bottomView: View? = ViewBindingUtils.findChildViewById(2131363377, view)
                                    if (bottomView != null) {
                                        binding = DialogInstructionsBinding(
                                            view as ConstraintLayout, tvContent, dividerView, tvAgree, tvDisagree,
                                            tvTitle, bottomView
                                        )
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Dismissals other than the buttons, such as swipe-down and outside touch, are reported
        // as disagree. The button paths below clear this listener before dismissing. The
        // dismissal is handed to the fragment so it is removed.
        dialog?.setOnDismissListener {
            // onDismiss runs first, so the fragment is removed before the disagree callback runs.
            onDismiss(it)
            onDisagreeCallback?.invoke()
        }

        binding.apply {
            if (titleText.isNotEmpty()) {
                tvTitle.text = titleText
            }

            if (contentText.isNotEmpty()) {
                tvContent.text = contentText
            } else {
                val message = getString(2132017917)
                val linkText = getString(2132017830)
                val context = requireContext().applicationContext

                val content = SpanUtils.createLinkSpan(
                    ContextCompat.getColor(context, 2131100668), message, linkText,
                    "https://legal.example/terms_of_service.html"
                )

                // LinkMovementMethod makes clickable spans in a TextView respond to taps; without
                // it the link would render but do nothing.
                tvContent.movementMethod = LinkMovementMethod.getInstance()
                tvContent.text = content
            }

            if (agreeText.isNotEmpty()) {
                tvAgree.text = agreeText
            }

            if (disagreeText.isNotEmpty()) {
                tvDisagree.text = disagreeText
            }
        }

        binding.tvAgree.setOnClickListener {
            // The outside-dismiss listener is removed before dismissing, so this tap reports agree
            // and not disagree; dismissAllowingStateLoss also works after the host's state is
            // saved.
            dialog?.setOnDismissListener(null)
            dismissAllowingStateLoss()
            // onAgreeCallback runs before uploadListener, and both run after the dismissal is
            // requested.
            onAgreeCallback?.invoke()
            uploadListener?.invoke()
        }

        binding.tvDisagree.setOnClickListener {
            dialog?.setOnDismissListener(null)
            dismissAllowingStateLoss()
            // With the listener cleared, onDisagreeCallback runs once for this tap rather than
            // again from the dismissal.
            onDisagreeCallback?.invoke()
        }
    }
}
