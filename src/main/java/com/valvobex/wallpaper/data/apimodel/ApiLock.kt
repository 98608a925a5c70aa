package com.valvobex.wallpaper.data.apimodel

import android.os.Parcelable
import com.valvobex.wallpaper.data.model.puzzle.PuzzleResult
import kotlinx.parcelize.Parcelize

/**
 * Only type is required. The other counts are nullable and default to 0 when converted.
 */
@Parcelize
data class ApiLock(
    val type: Int,
    val adCount: Int?,
    val coinCount: Int?,
    val rewardCoin: Int?,
    val puzzle: PuzzleResult?
) : Parcelable
