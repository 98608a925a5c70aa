package com.valvobex.wallpaper.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.databinding.DialogGeneralAdBinding

/**
 * A general two-button dialog shown over a screen that has a native ad at its bottom (the puzzle
 * screen). Its texts and resources come from the arguments bundle (keys below); its click and touch
 * handlers are class-level, so a screen assigns them just before it builds each dialog.
 *
 * With "isShowAdState" true the positive button carries an ad tag and the three buttons call
 * [firstClickListener] (positive), [secondClickListener] (negative) and [thirdClickListener]
 * (replay); otherwise they call [positiveClick], [negativeClick] and [replayClick]. The buttons do
 * not dismiss the dialog themselves: the handlers decide. When "hasExistBottomAd" is true, touches
 * on the bottom area ("bottomAdHeight" high) go to the touch listener, which forwards them to the
 * screen's ad under the dialog.
 */
class GeneralAdDialogFragment : DialogFragment() {

    companion object {
        /** The shared arguments bundle; values from an earlier dialog stay unless overwritten. */
        val settings: Bundle = Bundle()

        /** Same as [settings]. */
        @JvmStatic
        fun getBundle(): Bundle = settings

        var replayClick: (() -> Unit)? = null
        var negativeClick: (() -> Unit)? = null
        var positiveClick: (() -> Unit)? = null
        var bottomAdTouchListener: ((MotionEvent) -> Unit)? = null

        var firstClickListener: (() -> Unit)? = null
        var secondClickListener: (() -> Unit)? = null
        var thirdClickListener: (() -> Unit)? = null
        /** Touch listener of the bottom area in the ad state. */
        var dismissListener: ((MotionEvent) -> Unit)? = null
    }

    private var binding: DialogGeneralAdBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 0)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val b = DialogGeneralAdBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val args = arguments ?: Bundle.EMPTY
        val context = requireContext()
        val res = context.resources

        // Resource entries are 0 when unset, and the layout's own value is kept.
        args.getInt("generalHeight").takeIf { it != 0 }?.let {
            b.generalContent.layoutParams = b.generalContent.layoutParams.apply {
                height = res.getDimensionPixelSize(it)
            }
        }
        args.getInt("generalSrcId").takeIf { it != 0 }?.let { b.ivGeneralSrc.setImageResource(it) }
        b.tvContent.text = args.getCharSequence("content")
        args.getInt("contentColor").takeIf { it != 0 }?.let {
            b.tvContent.setTextColor(ContextCompat.getColor(context, it))
        }
        b.tvNegative.text = args.getCharSequence("negative")
        args.getInt("negativeBgResId").takeIf { it != 0 }?.let { b.tvNegative.setBackgroundResource(it) }
        b.tvPositive.text = args.getCharSequence("positive")

        val adState = args.getBoolean("isShowAdState")
        b.tvAdTag.visibility = if (adState) View.VISIBLE else View.GONE
        b.tvPositive.setOnClickListener { (if (adState) firstClickListener else positiveClick)?.invoke() }
        b.tvNegative.setOnClickListener { (if (adState) secondClickListener else negativeClick)?.invoke() }
        b.ivReplay.setOnClickListener { (if (adState) thirdClickListener else replayClick)?.invoke() }

        if (args.getBoolean("hasExistBottomAd")) {
            args.getInt("bottomAdHeight").takeIf { it != 0 }?.let {
                b.bottomAdArea.layoutParams = b.bottomAdArea.layoutParams.apply {
                    height = res.getDimensionPixelSize(it)
                }
            }
            b.bottomAdArea.visibility = View.VISIBLE
            val touchListener = if (adState) dismissListener else bottomAdTouchListener
            b.bottomAdArea.setOnTouchListener { _, event ->
                touchListener?.invoke(event)
                true
            }
        } else {
            b.bottomAdArea.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
