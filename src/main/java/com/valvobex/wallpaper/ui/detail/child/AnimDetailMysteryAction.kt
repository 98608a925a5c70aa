/*
 * No-argument callback bound to an AnimDetailFragment and an action code. Invoking it either
 * reports a lock to the view model, or removes the mystery view and reports an unlock. Any other
 * code does nothing.
 */
package com.valvobex.wallpaper.ui.detail.child

import views.setGone

class AnimDetailMysteryAction(
    private val fragment: AnimDetailFragment,
    private val action: Int
) : () -> Unit {

    override fun invoke() {
        with(fragment) {
            when (action) {
                ACTION_ON_MYSTERY_LOCKED -> viewModel.onMysteryLocked()

                ACTION_ON_MYSTERY_CLOSED -> {
                    val view = binding.mysteryView
                    view.setGone()
                    viewModel.onMysteryUnlocked()
                }
            }
        }
    }

    companion object {
        const val ACTION_ON_MYSTERY_LOCKED = 0
        const val ACTION_ON_MYSTERY_CLOSED = 1
    }
}
