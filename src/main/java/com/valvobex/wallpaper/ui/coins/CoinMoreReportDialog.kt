/*
 * Shows a bottom sheet with the coins just earned. onCreateView inflates the layout and builds the
 * binding. onViewCreated reads CoinMoreReportArgs from the arguments, fills the count and title,
 * wires the OK button and logs a show event. onDestroyView passes resultCode back to the parent
 * fragment manager under the requestCode key. resultCode is public so other code can set it before
 * the view is torn down.
 */
package com.valvobex.wallpaper.ui.coins

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvobex.wallpaper.data.model.args.CoinMoreReportArgs
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents

import views.CoinMoreRewardBinding

class CoinMoreReportDialog : BottomSheetDialogFragment() {

    /**
     * Holds the views only between onCreateView and onDestroyView; it is cleared there, so reading
     * it outside that window fails on the forced unwrap.
     */
    private var binding: CoinMoreRewardBinding? = null

    /**
     * Sent to the parent as resultCode whenever the view is destroyed; it stays 0 unless something
     * sets it first.
     */
    @JvmField
    var resultCode = 0

    @JvmField
    var args: CoinMoreReportArgs? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the dialog attaches the returned root itself.
        val view = inflater.inflate(2131559081, container, false)
        // Each required child is looked up in turn; the first missing id is reported
        var missingId = 2131362994
        val tvCount = ViewBindings.findChildViewById<TextView>(view, 2131362994)
        if (tvCount != null) {
            missingId = 2131362995
            val tvTitle = ViewBindings.findChildViewById<TextView>(view, 2131362995)
            if (tvTitle != null) {
                missingId = 2131363075
                val tvOk = ViewBindings.findChildViewById<TextView>(view, 2131363075)
                if (tvOk != null) {
                    missingId = 2131363377
                    val bottomView = ViewBindings.findChildViewById<View>(view, 2131363377)
                    if (bottomView != null) {
                        // The cast assumes the layout's root is a RelativeLayout and throws
                        // ClassCastException otherwise.
                        val root = view as RelativeLayout
                        binding = CoinMoreRewardBinding(root, tvCount, tvTitle, tvOk, bottomView, 10)
                        return root
                    }
                }
            }
        }
        // For example, if the OK view is absent, missingId is still 2131363075 and its resource
        // name goes into the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // This runs on every view teardown, including recreation, so a listener can receive the
        // result more than once; it is posted before the binding is cleared.
        parentFragmentManager.setFragmentResult(
            "requestCode",
            bundleOf("resultCode" to resultCode)
        )
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        args = arguments?.getParcelable<CoinMoreReportArgs>("arguments_args")

        binding!!.run {
            // With no args, or no earned value, the text is just a plus sign.
            tvCount.text = "+${args?.earned ?: ""}"
            tvTitle.text = getString(2132017387)
            tvOk.setOnClickListener(
                CoinsClickListener(this@CoinMoreReportDialog, 1)
            )
        }

        // The show event is logged only when args are present, with source, type and count added
        // as strings to the bundle from putTotalAndVersion.
        args?.let {
            AnalyticsLogger.logEvent(
                "more_coin_reward_dialog",
                "show",
                ReportEvents.putTotalAndVersion(
                    it.total,
                    2,
                    it.extraBundle
                ).apply {
                    putString("source", it.source)
                    putString("type", it.type.toString())
                    putString("cnt", it.count.toString())
                }
            )
        }
    }
}
