/*
 * Sets up a GLES 2 surface with an 8-bit RGBA config and no depth or stencil buffer, and asks to
 * keep the EGL context through pauses.
 */
package com.valvobex.jbox2d.gl

import android.opengl.GLSurfaceView
import com.valvobex.gwp.GravityWallpaperService

abstract class BoxGLSurfaceView(context: GravityWallpaperService) :
    GLSurfaceView(context, null) {

    init {
        setEGLContextClientVersion(2)
        super.setEGLConfigChooser(8, 8, 8, 8, 0, 0)
        preserveEGLContextOnPause = true
    }

    final override fun setEGLContextClientVersion(version: Int) {
        super.setEGLContextClientVersion(version)
    }

    final override fun setRenderer(renderer: Renderer?) {
        super.setRenderer(renderer)
    }

}
