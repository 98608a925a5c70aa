package com.valvobex.wallpaper.icon.adapter

import android.view.View
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider
import kotlinx.coroutines.launch
import viewholder.ChangeIconViewHolder

/**
 * Edit buttons of a subscriber row in ChangeIconAdapter: type 0 edits the icon, 1 its name. Both
 * log the edit ("w_theme_icon" "edit", as EditClickListener does) and emit the row's position on editFlow, where the screen opens the editor.
 */
class ChangeIconEditClickListener(
    private val adapter: ChangeIconAdapter,
    private val holder: ChangeIconViewHolder,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        ReportEvents.logLayoutItem("w_theme_icon", "edit")
        IoDispatcherProvider.instance.launch {
            adapter.emitEditClick(holder)
        }
    }
}
