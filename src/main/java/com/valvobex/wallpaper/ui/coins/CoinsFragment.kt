/*
 * Shows a bottom sheet that offers coins for watching a video. onCreateView inflates the layout
 * and checks that each required child exists. onViewCreated reads WatchVideoArgs, formats the
 * title with the count, hands the args to the OK button's click listener and logs a show event
 * with the balance. Unlike the more-reward dialog, it sends no fragment result when the view is
 * destroyed.
 */
package com.valvobex.wallpaper.ui.coins

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvobex.wallpaper.data.model.args.WatchVideoArgs
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents

import app.base.ViewClickListener

import binding.DiyActionItemBinding

class CoinsFragment : BottomSheetDialogFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; it is nulled there to drop view
     * references.
     */
    private var binding: DiyActionItemBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131559082, container, false)
        // Each required child is looked up in turn; the first missing id is reported
        var missingId = 2131362115
        // The image view is only checked for presence and is not stored in the binding.
        if (ViewBindings.findChildViewById<ImageView>(view, 2131362115) != null) {
            missingId = 2131362996
            val tvTitle = ViewBindings.findChildViewById<TextView>(view, 2131362996)
            if (tvTitle != null) {
                missingId = 2131363075
                val tvOk = ViewBindings.findChildViewById<TextView>(view, 2131363075)
                if (tvOk != null) {
                    missingId = 2131363377
                    val bottomView = ViewBindings.findChildViewById<View>(view, 2131363377)
                    if (bottomView != null) {
                        // Throws ClassCastException if the layout root is not a RelativeLayout.
                        val root = view as RelativeLayout
                        binding = DiyActionItemBinding(16, root, tvTitle, tvOk, bottomView)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        val args = arguments?.getParcelable<WatchVideoArgs>("arguments_args")
        binding!!.run {
            // When args are null the format argument is an empty string, so the title renders
            // without a count.
            tvTitle.text = getString(2132017946, args?.count ?: "")
            tvOk.setOnClickListener(
                ViewClickListener(8, this@CoinsFragment, args)
            )
        }
        // Logged only when args exist, using the balance and extra bundle from the arguments.
        args?.let {
            AnalyticsLogger.logEvent(
                "earn_coin_dialog",
                "show",
                ReportEvents.putTotalAndVersion(
                    it.balance,
                    2,
                    it.extraBundle
                )
            )
        }
    }
}
