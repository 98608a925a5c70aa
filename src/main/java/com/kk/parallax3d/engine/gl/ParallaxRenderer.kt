package com.kk.parallax3d.engine.gl

/** The parallax library's layer renderer is the app's [render.ParallaxRenderer]. */
typealias ParallaxRenderer = render.ParallaxRenderer

/** The tilt the layers are shifted by; the array itself is kept. */
internal var ParallaxRenderer.orientation: FloatArray
    get() = offset
    set(value) {
        offset = value
    }
