/*
 * Reacts to a tap on an icon row's edit control. Unless the row's mask is showing, it logs an edit
 * event and then, on a coroutine started from IoDispatcherProvider, passes the row's holder to the
 * adapter's emitEditNotVipClick.
 */
package com.valvobex.wallpaper.icon.adapter

import android.view.View
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider
import app.databinding.ChangeIconItemBinding
import kotlinx.coroutines.launch
import viewholder.IconViewHolder
import viewholder.NotVipIconViewHolder

/**
 * type picks the branch in onClick, binding supplies the mask view, and holder is what gets passed
 * on to the adapter.
 */
class EditClickListener(private val binding: ChangeIconItemBinding, private val adapter: ChangeIconAdapter, private val holder: IconViewHolder, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Taps are ignored while the mask is visible. Otherwise the edit event is logged
                // first, then the row's position is emitted on editFlow from IoDispatcherProvider.
                if (binding.mask.visibility != View.VISIBLE) {
                    ReportEvents.logLayoutItem("w_theme_icon", "edit");
                    IoDispatcherProvider.instance.launch {
                        adapter.emitEditNotVipClick(holder as NotVipIconViewHolder);
                    }
                }
            }
            else -> {
                // Every non-zero type takes the same path as type 0: the mask check first, then
                // the logged event, then the emit on a coroutine.
                if (binding.mask.visibility != View.VISIBLE) {
                    ReportEvents.logLayoutItem("w_theme_icon", "edit");
                    IoDispatcherProvider.instance.launch {
                        adapter.emitEditNotVipClick(holder as NotVipIconViewHolder);
                    }
                }
            }
        }
    }
}
