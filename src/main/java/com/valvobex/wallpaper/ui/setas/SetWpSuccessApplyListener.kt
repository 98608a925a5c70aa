/*
 * Posts a clicked wallpaper, wrapped in a value holder, as the apply event on the adapter's view
 * model.
 */
package com.valvobex.wallpaper.ui.setas

import com.valvobex.wallpaper.ValueHolder as Event
import com.valvobex.wallpaper.data.model.Wallpaper

private class SetWpSuccessApplyListener(val adapter: SetWpSuccessAdapter) : (Wallpaper) -> Unit {
    override fun invoke(wallpaper: Wallpaper) {
        //直接应用
        adapter.viewModel.applyEvent.value = Event(wallpaper)
    }

}
