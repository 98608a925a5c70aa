package diy.preview

/**
 * Clicks on the DIY toolbar (DiyToolBarView): the back button, the two layer-move buttons and the
 * action text. Screens without layers hide the move buttons, so those two default to doing
 * nothing.
 */
interface ToolBarListener {
    fun onBackClick()

    fun onMoveUpClick() {}

    fun onMoveDownClick() {}

    fun onActionClick()
}
