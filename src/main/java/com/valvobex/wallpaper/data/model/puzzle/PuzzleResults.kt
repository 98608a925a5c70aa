package com.valvobex.wallpaper.data.model.puzzle

/**
 * A puzzle with no rows or columns: isVerifyOk is false, so a screen given it has no puzzle to
 * play. Used when a wallpaper's lock carries no puzzle.
 */
fun emptyPuzzleResult(): PuzzleResult = PuzzleResult()
