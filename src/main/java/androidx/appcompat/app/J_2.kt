package androidx.appcompat.app

import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder

/**
 * An AppCompat delegate (an AppCompatDelegateImpl) seen by its action-menu callback: [m] the delegate's window,
 * [u] closes the action menu when [MenuBuilder] is the one being closed.
 */
class J_2(private val delegate: AppCompatDelegate) {
    private val impl: AppCompatDelegateImpl get() = delegate as AppCompatDelegateImpl

    val m: Window get() = impl.mWindow

    fun u(menu: MenuBuilder) = impl.checkCloseActionMenu(menu)
}
