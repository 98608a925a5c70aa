/*
 * Hint button handler. It hides the original preview and, unless dur is 8, either places one piece
 * automatically or requests a rewarded ad when no hints remain. The piece is chosen at random
 * among list rows that are completely visible, matched by tag to a coordinate item, and passed to
 * onPieceMatched. The hint is taken from the level allowance first and from the stored allowance
 * second. Every call ends by logging a hint click.
 */
package com.valvobex.wallpaper.ui.puzzle

import androidx.recyclerview.widget.LinearLayoutManager
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import kotlin.random.Random

class PuzzleActivityInitViewListeners3(private val activity: PuzzleActivity) : (Int) -> Unit {
    override fun invoke(dur: Int) {
        activity.hideOriginPuzzle()
        // When dur is 8, only the preview hiding and the analytics event take place.
        if (dur != 8) {
            val ctrl = activity.control
            if (ctrl.hintCount >= 1) {
                // Pick a random completely visible piece from the list; -1 means none.
                val randomIndex = if (activity.pieceAdapter.itemCount > 1) {
                    val recycle = activity.binding.pieceList.layoutManager as? LinearLayoutManager
                    if (recycle != null) {
                        try {
                            val leftIndex = recycle.findFirstCompletelyVisibleItemPosition()

                            val rightIndex = recycle.findLastCompletelyVisibleItemPosition()

                            // Equal first and last positions, including both -1 when no row is
                            // fully visible, are used directly without drawing a random number.
                            if (leftIndex == rightIndex) {
                                leftIndex
                            } else {
                                // The upper bound is exclusive, so one is added: visible positions
                                // 2 to 5 yield 2, 3, 4 or 5.
                                Random.nextInt(leftIndex, rightIndex + 1)
                            }
                        } catch (e: Exception) {
                            // Any exception, such as nextInt rejecting its bounds, is reported and
                            // treated as no selection (-1).
                            ReportEvents.recordThrowable(e)
                            -1
                        }
                    } else {
                        -1
                    }
                } else {
                    // With one item or none, index 0 is tried, and getOrNull returns null for an
                    // empty list.
                    0
                }
                val piece =
                    if (randomIndex != -1) activity.pieceAdapter.items.getOrNull(randomIndex) else null
                // Pieces tagged default_tag are skipped, and no hint is spent on them.
                if (piece != null && piece.tag != "default_tag") {
                    val item =
                        activity.binding.piecePath.coordination?.items?.firstOrNull { it.tag == piece.tag }
                    // If no coordinate item shares the tag, nothing is placed and the hint counts
                    // stay unchanged.
                    if (item != null) {
                        activity.onPieceMatched(item)
                        activity.control.run {
                            if (levelHintCount >= 1) {
                                levelHintCount--
                                if (levelHintCount < 0) {
                                    levelHintCount = 0
                                }
                            } else {
                                // Stored hints are used only once the level allowance is
                                // exhausted. For example, level 0 and stored 3 leave stored at 2.
                                storedHintCount--
                                if (storedHintCount < 0) {
                                    storedHintCount = 0
                                }
                            }
                            updateHintCount(false)
                        }
                    }
                }
            } else {
                // No hint is available, so a rewarded ad is requested with the value 3.
                activity.loadRewardAd(3)
            }
        }
        AnalyticsLogger.logEvent("puzzle_props", "hint_click", activity.controlExtras)
    }

}
