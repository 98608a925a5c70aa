package diy

import com.valvobex.wallpaper.ui.diy.make.DiyMakeView

/**
 * Layer edit posted to a make view's handler: 1 deletes the active layer, 2 moves it one step up
 * (drawn later), 3 one step down; any other action just redraws.
 */
class DiyMakeAction(private val view: DiyMakeView, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            1 -> DiyMakeView.removeActiveLayer(view)
            2 -> DiyMakeView.moveLayerForward(view)
            3 -> DiyMakeView.moveLayerBackward(view)
            else -> view.refreshSurface()
        }
    }
}
