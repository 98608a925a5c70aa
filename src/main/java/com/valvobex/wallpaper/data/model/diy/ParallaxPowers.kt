package com.valvobex.wallpaper.data.model.diy

/**
 * A power with no movement on either axis, used for a layer that has none set yet.
 */
fun emptyParallaxPower(): ParallaxPower = ParallaxPower()
