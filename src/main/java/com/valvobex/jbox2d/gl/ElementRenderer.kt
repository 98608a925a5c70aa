/*
 * Draws a background texture and then each element as a textured quad with OpenGL ES 2. Other
 * threads hand over bitmaps and set the dirty flags; onDrawFrame, on the GL thread, uploads
 * pending textures, deletes released ones, then draws. An element's texture name is kept in its
 * flags field, with 0 meaning none. Subclasses supply computeTransform, which places an element in
 * a range of -1 to 1 per axis and gives its rotation in degrees.
 */
package com.valvobex.jbox2d.gl

import wallpaper.util.WallpaperUtils
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import app.bitmap.BitmapElement
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

internal abstract class ElementRenderer : GLSurfaceView.Renderer {

    protected var viewWidth = 0
    protected var viewHeight = 0
    /**
     * Width over height, set with the viewport; in portrait it is also the visible half-width in
     * projection units.
     */
    private var aspectRatio = 0f

    internal var backgroundProgram: TextureProgram? = null
    internal var elementProgram: TextureProgram? = null

    var backgroundBitmap: Bitmap? = null
    /**
     * GL texture name of the background; 0 means none is uploaded.
     */
    internal var backgroundTexture = 0
    private var backgroundAspect = 0f
    var backgroundDirty = false
    var elementsDirty = false

    /**
     * RGB components in the range 0 to 1, applied only in onSurfaceCreated.
     */
    public var clearColor = floatArrayOf(0f, 0f, 0f)

    private val projectionMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    private val backgroundMesh = QuadMesh()
    private val elementMesh = QuadMesh()

    internal val elements = ArrayList<BitmapElement>()

    /** Texture names of elements freed off the GL thread; the next frame deletes them on it. */
    internal val releasedTextures = ArrayList<Int>()


    abstract fun computeTransform(element: BitmapElement): NormalizedTransform

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Source color is added unscaled, which suits bitmaps with premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        backgroundProgram = TextureProgram()
        elementProgram = TextureProgram()
        // A new context holds none of the textures uploaded before, so they are uploaded again.
        backgroundTexture = 0
        backgroundDirty = true
        synchronized(elements) {
            // Names from the lost context are dropped rather than deleted, and every element is
            // marked for upload again.
            releasedTextures.clear()
            elements.forEach { it.flags = 0 }
            elementsDirty = true
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        viewWidth = width
        viewHeight = height
        aspectRatio = width / height.toFloat()
        // Keeps pixels per unit equal on both axes: for 1080x1920 the scale is 0.5625, so x runs
        // from -0.5625 to 0.5625 and y from -1 to 1, each at 960 px per unit.
        val scale: Float =
            if (width < height) width.toFloat() / height else height.toFloat() / width
        if (width < height) {
            Matrix.orthoM(projectionMatrix, 0, -scale, scale, -1f, 1f, -1f, 1f)
        } else {
            Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -scale, scale, -1f, 1f)
        }
    }

    override fun onDrawFrame(glUnused: GL10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (backgroundDirty) {
            // With no bitmap the aspect is 0 and the texture name becomes 0, so nothing is drawn.
            backgroundAspect =
                backgroundBitmap?.let { it.width / it.height.toFloat() } ?: 0f
            // The texture of the previous background is freed before the new one is uploaded.
            if (backgroundTexture != 0) GLES20.glDeleteTextures(1, intArrayOf(backgroundTexture), 0)
            backgroundTexture = backgroundBitmap?.let { WallpaperUtils.loadTexture(it) } ?: 0
            backgroundDirty = false
        }
        synchronized(elements) {
            // Deleting here keeps each glDeleteTextures call on the GL thread, under the same lock
            // that queued the names.
            if (releasedTextures.isNotEmpty()) {
                GLES20.glDeleteTextures(releasedTextures.size, releasedTextures.toIntArray(), 0)
                releasedTextures.clear()
            }
            if (elementsDirty) {
                elements.forEach {
                    // Recycled bitmaps and elements that already hold a texture are skipped.
                    if (!it.bitmap.isRecycled && it.flags == 0) {
                        it.flags = WallpaperUtils.loadTexture(it.bitmap)
                    }
                }
                elementsDirty = false
            }
        }
        if (backgroundTexture != 0) {
            // The quad is centered and unrotated, with a height scale of 1 and a width scaled by
            // the bitmap's width-to-height ratio.
            setModelTransform(0f, 0f, 0f, backgroundAspect, 1f)
            backgroundProgram?.apply {
                GLES20.glUseProgram(program)
                GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backgroundTexture)
                GLES20.glUniform1i(textureHandle, 0)
                val posCoordData = backgroundMesh.vertices.buffer
                posCoordData.position(0)
                // Each vertex is two position floats then two texture floats, a 16-byte stride;
                // moving the buffer to index 2 points the texture attribute at the second pair.
                GLES20.glVertexAttribPointer(
                    positionHandle, 2, GLES20.GL_FLOAT,
                    false, 2 * 2 * 4, posCoordData
                )
                GLES20.glEnableVertexAttribArray(positionHandle)
                posCoordData.position(2)
                GLES20.glVertexAttribPointer(
                    texCoordHandle, 2, GLES20.GL_FLOAT,
                    false, 2 * 2 * 4, posCoordData
                )
                GLES20.glEnableVertexAttribArray(texCoordHandle)
                posCoordData.position(0)
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }
        }
        synchronized(elements) {
            elements.forEach {
                val flags = it.flags
                val aspect = it.aspectRatio
                // Elements whose texture is not yet uploaded are skipped this frame.
                if (flags != 0) {
                    val transform = computeTransform(it)
                    // Height relative to view height, e.g. 192 px in 1920 gives 0.1; the width
                    // follows from the element's aspect, so the quad is not stretched.
                    val scaleY: Float = it.height / viewHeight
                    val scaleX: Float = aspect * scaleY
                    // The normalized position is scaled by the room left for the quad: in
                    // portrait, x = 1 with scaleX 0.1 puts its centre at 0.5625 - 0.1 = 0.4625.
                    setModelTransform(
                        transform.x * (aspectRatio - scaleX),
                        transform.y * (1 - scaleY),
                        transform.rotation,
                        scaleX,
                        scaleY
                    )
                    elementProgram?.apply {
                        GLES20.glUseProgram(program)
                        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, flags)
                        GLES20.glUniform1i(textureHandle, 0)
                        val posCoordData = elementMesh.vertices.buffer
                        posCoordData.position(0)
                        GLES20.glVertexAttribPointer(
                            positionHandle, 2, GLES20.GL_FLOAT,
                            false, 2 * 2 * 4, posCoordData
                        )
                        GLES20.glEnableVertexAttribArray(positionHandle)
                        posCoordData.position(2)
                        GLES20.glVertexAttribPointer(
                            texCoordHandle, 2, GLES20.GL_FLOAT,
                            false, 2 * 2 * 4, posCoordData
                        )
                        GLES20.glEnableVertexAttribArray(texCoordHandle)
                        posCoordData.position(0)
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
                    }
                }
            }
        }
    }

    /**
     * Vertices are scaled first, then rotated about z, then translated, and the projection is then
     * applied on the left to give mvpMatrix.
     */
    private fun setModelTransform(x: Float, y: Float, rotation: Float, scX: Float, scY: Float) {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, x, y, 0f)
        Matrix.rotateM(modelMatrix, 0, rotation, 0f, 0f, 1f)
        Matrix.scaleM(modelMatrix, 0, scX, scY, 1f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }
}
