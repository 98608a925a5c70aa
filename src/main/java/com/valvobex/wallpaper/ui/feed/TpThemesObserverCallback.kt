package com.valvobex.wallpaper.ui.feed

import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Handles the one-shot String events of TpThemesViewModel for its page, chosen by kind:
 * 0 a navigation target (a link opened with ACTION_VIEW), 1 a message shown as a toast,
 * 2 a load error, shown as a toast while the page switches to its retry state.
 */
class TpThemesObserverCallback(
    private val fragment: TpThemesFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Events arrive unwrapped (UnhandledEventObserver) or still wrapped (a plain observer).
        val content = if (value is com.valvobex.wallpaper.ValueHolder<*>) value.getContentIfNotHandled() else value
        val text = content as? String ?: return
        val context = fragment.context ?: return
        when (kind) {
            0 -> {
                // A target no installed app can open is dropped.
                runCatching {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(text)))
                }
            }

            1 -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

            else -> {
                fragment.viewModel.loadFailed.value = true
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
