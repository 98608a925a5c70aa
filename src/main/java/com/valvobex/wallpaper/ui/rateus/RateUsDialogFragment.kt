package com.valvobex.wallpaper.ui.rateus

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.databinding.RateUsBindingImpl
import app.utils.SPUtils
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.misc.report.AnalyticsLogger

/**
 * The rate-us dialog: five stars and a submit label. Four or five stars lead to the Play
 * Store page, fewer to a feedback e-mail; five stars the first time go to the store at once.
 * Arguments: "arguments_args" ([WallpaperArgs], its source is reported) and "int_data" (where it
 * was opened: 1 drawer, 3 after setting a wallpaper).
 */
class RateUsDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(intData: Int, args: WallpaperArgs): RateUsDialogFragment {
            val fragment = RateUsDialogFragment()
            fragment.arguments = bundleOf("arguments_args" to args, "int_data" to intData)
            return fragment
        }
    }

    private var _binding: RateUsBindingImpl? = null

    /** Valid between onCreateView and onDestroyView. */
    val binding: RateUsBindingImpl
        get() = _binding!!

    val viewModel by viewModels<RateUsViewModel>()

    var args: WallpaperArgs? = null

    /** The five star views, first to last. */
    var startViews: List<ImageView> = emptyList()

    /** The number of stars selected (0 = none). */
    val rating: Int
        get() = viewModel.tab.value ?: 0

    /**
     * True when the dialog had been shown before this time. A repeat three-star answer is then
     * only recorded in [followTag] instead of leaving the app again.
     */
    var hasFollowed = false

    /** The follow-up the user asked for but that was not started; reported when the dialog closes. */
    var followTag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        args = arguments?.getParcelable("arguments_args")
        viewModel.source = args?.source ?: "navi"
        hasFollowed = SPUtils.getBoolean("rate_dialog_shown")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(RateUsShowListener(this))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_rate_us, container, false)
        val binding = RateUsBindingImpl(view)
        binding.viewModel = viewModel
        binding.setLifecycleOwner(viewLifecycleOwner)
        _binding = binding
        startViews = listOf(binding.starOne, binding.starTwo, binding.starThree, binding.starFour, binding.starFive)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selectStars = RateUsDialogCallback(this, 0)
        val fadeOutAndClose = RateUsDialogCallback(this, 1)
        val close = RateUsDialogCallback(this, 2)
        val openStore = RateUsDialogCallback(this, 3)
        val sendFeedback = RateUsDialogCallback(this, 4)
        viewModel.tab.observe(viewLifecycleOwner, Observer { selectStars(it ?: 0) })
        // Submit: good ratings go to the store, the others to feedback.
        viewModel.first.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled() ?: return@Observer
            if (rating >= 4) openStore(Unit) else sendFeedback(Unit)
            fadeOutAndClose(Unit)
        })
        // First five-star answer: straight to the store.
        viewModel.third.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled() ?: return@Observer
            openStore(Unit)
        })
        viewModel.fourth.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled() ?: return@Observer
            AnalyticsLogger.logEvent("rate", "close_click", bundleOf("source" to viewModel.source))
        })
        viewModel.second.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled() ?: return@Observer
            close(Unit)
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        followTag?.let { AnalyticsLogger.logEvent("rate", it, bundleOf("source" to viewModel.source)) }
        followTag = null
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        _binding = null
        startViews = emptyList()
        super.onDestroyView()
    }
}
