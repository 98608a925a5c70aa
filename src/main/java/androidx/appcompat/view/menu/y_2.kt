package androidx.appcompat.view.menu

/**
 * A menu presenter callback written against [l] (a sub-menu opens; true when handled) and
 * [onCloseMenu]; it serves as AppCompat's [MenuPresenter.Callback].
 */
interface y_2 : MenuPresenter.Callback {
    fun l(menu: n_2): Boolean

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean = l(subMenu)

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean)
}
