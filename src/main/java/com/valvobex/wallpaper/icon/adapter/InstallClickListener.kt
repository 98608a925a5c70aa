/*
 * Handles a tap on an icon row's install button. When the button is selected, the row's icon is
 * emitted on the adapter's clickFlow from a background coroutine. Otherwise a short toast with the
 * per-set icon limit is shown.
 */
package com.valvobex.wallpaper.icon.adapter

import android.view.View
import android.widget.Toast
import app.AppContextHolder
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.IconData
import app.databinding.TpChangeIconItemBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts the icon installation when the action button is selected, otherwise shows a toast.
 */
class InstallClickListener(
    val adapter: TpChangeIconAdapter,
    val binding: TpChangeIconItemBinding,
    val iconData: IconData
) : (View) -> Unit {
    override fun invoke(button: View) {
        // convert selects this button only for icons with appInfo, so only those icons reach
        // clickFlow.
        if (binding.actionButton.isSelected) {
            AppScopes.applicationScope().launch(Dispatchers.IO) {
                adapter.clickFlow.emit(iconData)
            }
        } else {
            try {
                Toast.makeText(AppContextHolder.appContext(), R.string.maximum_100_icons_per_set, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
            }
        }
    }
}
