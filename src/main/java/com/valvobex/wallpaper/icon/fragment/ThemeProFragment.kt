/*
 * Bottom sheet that points a user without a subscription to the subscription screen.
 * newThemeProFragment stores the report type and theme name as arguments, and onViewCreated reads
 * them back to fill the title and the pro button. A tap on the pro button logs a "pro" event,
 * opens SubscribeActivity and closes the sheet. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.valvobex.wallpaper.icon.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.base.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscribeActivity
import databinding.ThemeProBinding

/**
 * Sheet shown instead of applying a theme tab when the remote "theme_download" flag is on and the
 * user has no subscription: it offers the subscription screen. The tab re-checks the subscription
 * when it resumes.
 */
class ThemeProFragment : BaseBottomSheetDialogFragment() {

    private var binding: ThemeProBinding? = null

    /** Report layout of the tab ("w_theme_lockscreen" / "w_theme_homescreen"). */
    var type: String? = null

    var themeName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = ThemeProBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // BottomSheetBehavior.from throws when the parent has no bottom-sheet behavior, and the
        // cast throws when there is no parent view; runCatching keeps the sheet working without
        // these tweaks.
        runCatching {
            val parent = view.parent as View
            parent.setBackgroundColor(Color.TRANSPARENT)
            BottomSheetBehavior.from(parent).isDraggable = false
        }
        type = arguments?.getString("arguments_type")
        themeName = arguments?.getString("arguments_args")
        val b = binding ?: return
        b.tvTitle.text = themeName
        b.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        b.tvPro.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            // The event is logged only when a type was passed; the name extra may be null.
            type?.let { ReportEvents.logLayoutItemWithExtra(it, "pro", bundleOf("name" to themeName)) }
            // With no type, the subscription screen gets "theme" as its source.
            activity.startActivity(Intent(activity, SubscribeActivity::class.java).putExtra("source", type ?: "theme"))
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newThemeProFragment(type: String?, themeName: String?): ThemeProFragment =
            ThemeProFragment().apply {
                // These keys must match the ones onViewCreated reads.
                arguments = bundleOf("arguments_type" to type, "arguments_args" to themeName)
            }
    }
}
