/*
 * Shows the completion dialog and sends exactly one answer back to the screen that opened it.
 * onViewCreated fills the reward line and image from the parcelled arguments and logs a show
 * event. The Done button and a cancel both go through answer, and the answered flag limits them to
 * a single fragment result. The width is set again in onStart to 80% of the screen.
 */
package com.valvobex.wallpaper.ui.puzzle.complete

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.bumptech.glide.Glide
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import com.valvobex.wallpaper.data.model.args.PuzzleCompleteArgs
import com.valvobex.wallpaper.misc.report.AnalyticsLogger

/**
 * Shown when the last piece is placed: the finished picture, the coins earned and the balance.
 * "Done" (or closing the dialog) answers on "puzzle_request_code" with [KEY_UNLOCK_LIVE] false,
 * and the screen then returns its result (completed) and closes.
 * Arguments: a [PuzzleCompleteArgs] under "arguments_args".
 */
class PuzzleCompleteDialogFragment : DialogFragment() {

    /**
     * Set by the first answer, so any later Done tap or cancel sends no second result.
     */
    private var answered = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // Outside touches do not close the dialog, so the player leaves through Done or a
            // cancel.
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_puzzle_complete, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = readArgs()
        if (args != null) {
            view.findViewById<TextView>(R.id.tv_complete_reward).text =
                getString(R.string.puzzle_complete_reward, args.rewardCoin, args.totalCoin + args.rewardCoin)
            // An empty uri skips the load and leaves the layout's image as it is.
            if (args.imgUri.isNotEmpty()) {
                Glide.with(this).load(args.imgUri).into(view.findViewById<ImageView>(R.id.iv_complete_image))
            }
            AnalyticsLogger.logEvent("puzzle_complete", "show", args.puzzleExtra)
        }
        view.findViewById<View>(R.id.tv_complete_done).setOnClickListener {
            answer(false)
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Uses the full display width, not the window's: on a screen 1080 px wide, the dialog is
        // 864 px wide.
        val width = (Resources.getSystem().displayMetrics.widthPixels * 0.8).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        answer(false)
    }

    private fun answer(unlockLive: Boolean) {
        if (answered) return
        answered = true
        // The result carries only the unlock flag; the listener on REQUEST_KEY decides what
        // follows.
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_UNLOCK_LIVE to unlockLive))
    }

    private fun readArgs(): PuzzleCompleteArgs? {
        val bundle = arguments ?: return null
        // API 33 added the typed getParcelable; older releases fall back to the untyped,
        // deprecated one.
        return if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(KEY_ARGS, PuzzleCompleteArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(KEY_ARGS)
        }
    }

    companion object {
        const val REQUEST_KEY = "puzzle_request_code"
        const val KEY_ARGS = "arguments_args"
        /** true: the player asks for the extra-life ad; false: done, return the result. */
        const val KEY_UNLOCK_LIVE = "key_unlock_live"
    }
}
