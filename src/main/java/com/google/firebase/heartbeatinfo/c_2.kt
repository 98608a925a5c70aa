package com.google.firebase.heartbeatinfo

import android.os.VibrationEffect
import androidx.annotation.RequiresApi

/**
 * App vibration effects (not part of Firebase): the short tick given on API 26+ where older
 * devices vibrate for a plain 80 ms.
 */
@RequiresApi(26)
object c_2 {
    /** The DIY editor's rotate-snap tick: one 80 ms pulse at the default amplitude. */
    @JvmStatic
    fun f(): VibrationEffect = VibrationEffect.createOneShot(80L, VibrationEffect.DEFAULT_AMPLITUDE)

    /** The puzzle's piece-matched tick: one 80 ms pulse at the default amplitude. */
    @JvmStatic
    fun h(): VibrationEffect = VibrationEffect.createOneShot(80L, VibrationEffect.DEFAULT_AMPLITUDE)
}
