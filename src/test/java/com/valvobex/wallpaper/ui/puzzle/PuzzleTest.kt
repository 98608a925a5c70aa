/*
 * Drives PuzzleActivity directly: openPuzzle fetches the first wallpaper of the puzzle section
 * from the repository held by the ServiceLocator, starts the activity with it, and waits until the
 * tray has pieces. Drops are simulated by dispatching ACTION_DROP events to the board at points
 * worked out from a slot's offset and bitmap size. A drop on a piece's own slot places it, while a
 * drop elsewhere costs health. The store tests set puzzle_config through the server's remote
 * config before opening, set the coin balance through the repository, then buy through the offer
 * rows of the store dialog.
 */
package com.valvobex.wallpaper.ui.puzzle

import android.app.Activity
import android.content.Intent
import android.view.DragEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.valvobex.wallpaper.AppDriver.fragments
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.data.apimodel.toWallpaper
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.puzzle.PuzzlePiece
import com.valvobex.wallpaper.ui.detail.idle
import com.valvobex.wallpaper.ui.puzzle.complete.PuzzleCompleteDialogFragment
import com.valvobex.wallpaper.ui.puzzle.store.PuzzleStoreDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The jigsaw puzzle. Nothing in the app starts PuzzleActivity, so it is started here from its
 * intent (extras source, wallpaper), with the puzzle-locked wallpaper the stand-in server serves.
 */
@RunWith(RobolectricTestRunner::class)
class PuzzleTest {
    /**
     * Each test gets a fresh server through this JUnit rule; the store tests also change its
     * remote config.
     */
    @get:Rule
    val server = StandInServer()

    private fun openPuzzle(): ActivityController<PuzzleActivity> {
        // The main activity serves as the context for the puzzle's intent.
        val main = mainScreen().get()
        val wallpaper: Wallpaper = runBlocking {
            // Fetches page 0, up to 20 items, of the puzzle section. The cast to Result.Success
            // and the !! fail the test on an error or an empty page.
            val page = di.ServiceLocator.wallpapersRepository!!.getWallpapers("puzzle", 0, 20) as Result.Success
            page.data.items!!.first().toWallpaper(false)!!
        }
        val intent = Intent(main, PuzzleActivity::class.java).putExtra("source", "w_detail").putExtra("wallpaper", wallpaper)
        val controller = Robolectric.buildActivity(PuzzleActivity::class.java, intent).setup()
        // Waits until the adapter holds pieces, then idle(2000) lets the remaining queued work run
        // before any drop.
        waitFor { controller.get().pieceAdapter.pieces.size.takeIf { it > 0 } }
        idle(2000)
        return controller
    }

    /** Drops [piece] on the board at ([x], [y]), as the system delivers a drop. */
    private fun drop(puzzle: PuzzleActivity, piece: PuzzlePiece, x: Float, y: Float) {
        val board = puzzle.binding.piecePath
        // The piece travels as the event's local state, which is how the board learns what landed.
        board.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, x, y, 0f, 0f, 0, piece, null, null, null, null, true))
        idle(200)
    }

    /** Drops [piece] on its own slot. */
    private fun dropOnSlot(puzzle: PuzzleActivity, piece: PuzzlePiece) {
        val board = puzzle.binding.piecePath
        // A piece's target is the slot with the same tag; coordination must already be set.
        val slot = board.coordination!!.items.first { it.tag == piece.tag }
        // Aims at the slot's centre: board origin, plus slot offset, plus half the bitmap.
        // Example: boardLeft 10, offsetX 40 and width 60 give x = 10 + 40 + 30 = 80.
        drop(puzzle, piece, board.boardLeft + slot.offsetX + slot.bitmap.width / 2f, board.boardTop + slot.offsetY + slot.bitmap.height / 2f)
    }

    @Test
    fun placingEveryPieceCompletesThePuzzle() {
        val controller = openPuzzle()
        val puzzle = controller.get()
        // The served wallpaper splits into 12 pieces.
        assertEquals(12, puzzle.pieceAdapter.pieces.size)

        // toList() copies the pieces, since each placed piece leaves the adapter's list during the
        // loop.
        puzzle.pieceAdapter.pieces.toList().forEach { dropOnSlot(puzzle, it) }

        // Completion empties the tray, shows the complete dialog, and sets RESULT_OK with
        // result_code 1 in the result intent.
        assertEquals(0, puzzle.pieceAdapter.pieces.size)
        assertTrue(fragments(puzzle).any { it is PuzzleCompleteDialogFragment })
        val result = shadowOf(puzzle)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(1, result.resultIntent.getIntExtra("result_code", 0))
    }

    @Test
    fun aMisplacedPieceCostsHealthAndStaysInTheTray() {
        val controller = openPuzzle()
        val puzzle = controller.get()
        val health = puzzle.control.currentHealth
        val piece = puzzle.pieceAdapter.pieces.first()

        // A point far off the board matches no slot.
        drop(puzzle, piece, -1000f, -1000f)

        // Health drops by exactly one, the piece stays in the tray, and the health label shows the
        // new value.
        assertEquals(health - 1, puzzle.control.currentHealth)
        assertEquals(12, puzzle.pieceAdapter.pieces.size)
        assertEquals(health - 1, puzzle.binding.tvPuzzleHealth.text.toString().toInt())
    }

    /** The store offer rows the puzzle's store dialog shows, once loaded. */
    private fun storeOffers(puzzle: PuzzleActivity): List<TextView> {
        // The store icon opens the dialog. Its rows are returned only once one reads as the offer
        // of 1 hint for 50 coins, so the configured offers are shown. Every child of
        // ll_store_items is cast to TextView.
        puzzle.binding.ivPuzzleStore.performClick()
        val store = waitFor { fragments(puzzle).filterIsInstance<PuzzleStoreDialogFragment>().firstOrNull { it.view != null } }!!
        return waitFor {
            store.requireView().findViewById<LinearLayout>(R.id.ll_store_items).let { list ->
                (0 until list.childCount).map { list.getChildAt(it) as TextView }
            }.takeIf { rows -> rows.any { it.text.toString() == puzzle.getString(R.string.puzzle_store_hint_coins, 1, 50) } }
        }!!
    }

    /**
     * One hint offer (amount 1, price 50) and one life offer (amount 1, price 80).
     */
    private val storeConfig = """{"store": {"hint": [{"type": 1, "amount": 1, "price": 50}], "life": [{"type": 1, "amount": 1, "price": 80}]}}"""

    @Test
    fun aHintBoughtWithCoinsIsPaidFromTheBalance() {
        server.remoteConfig { put("puzzle_config", storeConfig) }
        val puzzle = openPuzzle().get()
        // The balance is set after the puzzle opens, and idle() runs the queued update before the
        // purchase.
        di.ServiceLocator.wallpapersRepository!!.saveCoins(120)
        idle()

        storeOffers(puzzle).first { it.text.toString() == puzzle.getString(R.string.puzzle_store_hint_coins, 1, 50) }.performClick()
        idle()

        // 120 - 50 = 70 coins are left, and one hint is held.
        assertEquals(70, puzzle.puzzleViewModel.coinsNum)
        assertEquals(1, puzzle.puzzleViewModel.allProps.hint)
    }

    @Test
    fun notEnoughCoinsIsRefused() {
        server.remoteConfig { put("puzzle_config", storeConfig) }
        val puzzle = openPuzzle().get()
        // 30 coins is below the 50-coin price, so the purchase is refused with a toast, and
        // neither the coins nor the hints change.
        di.ServiceLocator.wallpapersRepository!!.saveCoins(30)
        idle()

        storeOffers(puzzle).first { it.text.toString() == puzzle.getString(R.string.puzzle_store_hint_coins, 1, 50) }.performClick()
        idle()

        assertEquals(puzzle.getString(R.string.puzzle_store_not_enough_coins), ShadowToast.getTextOfLatestToast())
        assertEquals(30, puzzle.puzzleViewModel.coinsNum)
        assertEquals(0, puzzle.puzzleViewModel.allProps.hint)
    }
}
