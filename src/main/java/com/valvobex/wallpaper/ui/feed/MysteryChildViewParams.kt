/*
 * Value-compared set of big and small title and verify sizes, with padding rectangles for both
 * verify variants.
 */
package com.valvobex.wallpaper.ui.feed

import android.graphics.Rect

data class MysteryChildViewParams(
    val mysteryTitleBigVHSize:     Float,
    val mysteryTitleSmallVHSize:   Float,
    val mysteryVerifyBigVHSize:    Float,
    val mysteryVerifySmallVHSize:  Float,
    val verifyBigPaddingRect:      Rect,
    val verifySmallPaddingRect:    Rect
)
