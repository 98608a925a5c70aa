/*
 * Inflates a toolbar layout into this frame, binds its six child views by hand, and forwards
 * clicks on the back, move-up, move-down and action views to an optional ToolBarListener. XML
 * attributes set the starting visibility and label, and afterwards showMoveLayer and actionText
 * change the move buttons and the label at run time.
 */
package com.valvobex.wallpaper.ui.diy.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import util.ViewBindings
import com.valvobex.wallpaper.R
import app.databinding.DiyToolBarBinding
import diy.preview.ToolBarListener

class DiyToolBarView(mContext: Context, set: AttributeSet?) :
    FrameLayout(mContext, set, 0) {
    /**
     * Assigned once in init, and the setters and fakeStatusBarView reach the views only through
     * it.
     */
    private val binding: DiyToolBarBinding
    var toolBarListener: ToolBarListener? = null
    /**
     * Shows or hides both move buttons together, overriding the XML choice made in init; the
     * initial false never passes through this setter, so it hides nothing.
     */
    var showMoveLayer = false
        set(value) {
            field = value
            binding.ivMoveDown.visibility = if (field) View.VISIBLE else View.GONE
            binding.ivMoveUp.visibility = if (field) View.VISIBLE else View.GONE
        }
    /**
     * Each assignment replaces the label text, but the initial value is not pushed to the view, so
     * the XML text stays until the first assignment.
     */
    var actionText = ""
        set(value) {
            field = value
            binding.tvDiyControl.text = value
        }

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.diy_tool_bar, this, false)
        addView(view)
        // Reports the first required child view that the inflated layout lacks.
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )
        // Each lookup throws at construction when the layout lacks the id, so a layout change
        // fails at once rather than on first use.
        val bgView = ViewBindings.findChildViewById<View>(R.id.diy_toolbar_bg, view)
            ?: throw missingView(R.id.diy_toolbar_bg)
        val fakeStatusBar = ViewBindings.findChildViewById<View>(R.id.fake_status_bar, view)
            ?: throw missingView(R.id.fake_status_bar)
        val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(R.id.iv_back, view)
            ?: throw missingView(R.id.iv_back)
        val ivMoveDown = ViewBindings.findChildViewById<AppCompatImageView>(R.id.iv_move_down, view)
            ?: throw missingView(R.id.iv_move_down)
        val ivMoveUp = ViewBindings.findChildViewById<AppCompatImageView>(R.id.iv_move_up, view)
            ?: throw missingView(R.id.iv_move_up)
        val tvDiyControl = ViewBindings.findChildViewById<AppCompatTextView>(R.id.tv_diy_control, view)
            ?: throw missingView(R.id.tv_diy_control)
        binding = DiyToolBarBinding(
            view as ConstraintLayout,
            bgView,
            fakeStatusBar,
            ivBack,
            ivMoveDown,
            ivMoveUp,
            tvDiyControl
        )
        // Flags are read by index from the DiyToolBarView styleable and default to true when the
        // attribute is absent.
        val typedArray =
            mContext.obtainStyledAttributes(set, R.styleable.DiyToolBarView)
        val showBack =
            typedArray.getBoolean(0, true)
        val showCheckAll =
            typedArray.getBoolean(2, true)
        val showAction =
            typedArray.getBoolean(1, true)
        // Shadows the actionText property, so its setter is not run here; an absent attribute
        // gives null and an empty label.
        val actionText =
            typedArray.getString(3)
        typedArray.recycle()
        ivBack.visibility = if (showBack) View.VISIBLE else View.GONE
        ivMoveDown.visibility = if (showCheckAll) View.VISIBLE else View.GONE
        ivMoveUp.visibility = if (showCheckAll) View.VISIBLE else View.GONE
        tvDiyControl.visibility = if (showAction) View.VISIBLE else View.GONE
        tvDiyControl.text = actionText
        // The listener is looked up at click time, so one assigned after construction still
        // receives events.
        ivBack.setOnClickListener {
            toolBarListener?.onBackClick()
        }
        ivMoveUp.setOnClickListener {
            toolBarListener?.onMoveUpClick()
        }
        ivMoveDown.setOnClickListener {
            toolBarListener?.onMoveDownClick()
        }
        tvDiyControl.setOnClickListener {
            toolBarListener?.onActionClick()
        }
    }

    val fakeStatusBarView: View
        get() = binding.fakeStatusBar
}
