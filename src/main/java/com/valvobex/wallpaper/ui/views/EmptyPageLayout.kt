package com.valvobex.wallpaper.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.valvobex.wallpaper.R
import wallpaper.dialog.ActionClickListener

/**
 * The empty state of a list page: a message and one action (start, retry). A tap on the action
 * runs [retryCallback].
 */
class EmptyPageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The views of the empty state. */
    class Binding(
        @JvmField val messageView: TextView,
        @JvmField val actionView: TextView,
    )

    val binding: Binding

    /** What the action does; nothing while null. */
    var retryCallback: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_empty_page, this, true)
        binding = Binding(findViewById(R.id.empty_page_message), findViewById(R.id.empty_page_action))
        binding.actionView.setOnClickListener(ActionClickListener(this, 2))
    }
}
