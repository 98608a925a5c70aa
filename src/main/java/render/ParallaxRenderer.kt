package render

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.SparseArray
import android.util.SparseIntArray
import com.kk.parallax3d.model.Layer
import holder.RotationHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import parallax.CallbackDispatcher
import wallpaper.util.WallpaperUtils

/**
 * Draws a 4D (parallax) image: one textured quad per layer, back to front by layer index, each
 * shifted by the current tilt times its own power, and optionally cut by a mask that moves by the
 * mask's power. The image covers the surface (centre crop) with a margin of [MAX_SHIFT] so a
 * shifted layer never shows its edge.
 *
 * Bitmaps arrive from loader threads into [layerCache] and [maskCache] (keyed by layer index, each
 * locked on itself); textures are made from them on the GL thread. Nothing is drawn but the clear
 * colour until [ready] is set. Each frame polls [rotation]'s onChange, which hands the smoothed
 * angles back through its dispatcher to [offset].
 */
class ParallaxRenderer(private val context: Context, private val rotation: RotationHelper) : GLSurfaceView.Renderer {

    companion object {
        /** Largest shift of a layer of power 1 at full tilt, in clip-space units (half the surface is 1). */
        const val MAX_SHIFT = 0.1f

        private const val VERTEX_SHADER = """
            uniform vec2 uScale;
            uniform vec2 uTranslate;
            uniform vec4 uMaskRect;
            attribute vec2 aPosition;
            attribute vec2 aTexCoord;
            varying vec2 vTexCoord;
            varying vec2 vMaskCoord;
            void main() {
                vec2 pos = aPosition * uScale + uTranslate;
                gl_Position = vec4(pos, 0.0, 1.0);
                vTexCoord = aTexCoord;
                vec2 m = (pos - uMaskRect.xy) / uMaskRect.zw;
                vMaskCoord = vec2(m.x * 0.5 + 0.5, 0.5 - m.y * 0.5);
            }
        """

        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform sampler2D uTexture;
            uniform sampler2D uMask;
            uniform float uUseMask;
            varying vec2 vTexCoord;
            varying vec2 vMaskCoord;
            void main() {
                vec4 color = texture2D(uTexture, vTexCoord);
                if (uUseMask > 0.5) {
                    color *= texture2D(uMask, vMaskCoord).a;
                }
                gl_FragColor = color;
            }
        """

        // x, y, u, v for a triangle strip over the whole clip space; bitmap row 0 is the top.
        private val QUAD = floatArrayOf(
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
        )
    }

    /** Decoded layer bitmaps by layer index. */
    val layerCache = SparseArray<Bitmap>()

    /** Decoded mask bitmaps by layer index. */
    val maskCache = SparseArray<Bitmap>()

    @Volatile
    var ready = false

    /** Red, green, blue in 0..1; the surface is cleared to it every frame. */
    @Volatile
    var clearColor = floatArrayOf(0f, 0f, 0f)

    @Volatile
    var layers: List<Layer> = emptyList()

    /** The current (horizontal, vertical) tilt, each in -1..1; extra slots are ignored. */
    @Volatile
    var offset = floatArrayOf(0f, 0f)

    /** The GL program; 0 until the surface is created. */
    var program = 0
        private set

    private var viewWidth = 1
    private var viewHeight = 1

    private val layerTextures = SparseIntArray()
    private val maskTextures = SparseIntArray()
    private val texturesToDelete = ArrayList<Int>()

    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .apply { put(QUAD); position(0) }

    private var positionHandle = 0
    private var texCoordHandle = 0
    private var scaleHandle = 0
    private var translateHandle = 0
    private var maskRectHandle = 0
    private var textureHandle = 0
    private var maskHandle = 0
    private var useMaskHandle = 0

    init {
        rotation.dispatcher = CallbackDispatcher(this, 1)
    }

    /** Forgets the loaded image: not ready, centred, no bitmaps. Textures are freed by [releaseTextures]. */
    fun reset() {
        ready = false
        offset = floatArrayOf(0f, 0f)
        synchronized(layerCache) { layerCache.clear() }
        synchronized(maskCache) { maskCache.clear() }
    }

    /**
     * Frees every layer and mask texture. Callable from any thread: the names are deleted on the GL
     * thread at its next frame (a GL thread that ends frees them with its context).
     */
    fun releaseTextures() {
        synchronized(texturesToDelete) {
            for (i in 0 until layerTextures.size()) texturesToDelete.add(layerTextures.valueAt(i))
            for (i in 0 until maskTextures.size()) texturesToDelete.add(maskTextures.valueAt(i))
            layerTextures.clear()
            maskTextures.clear()
        }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // A new context has none of the old names, so everything is uploaded again.
        synchronized(texturesToDelete) {
            layerTextures.clear()
            maskTextures.clear()
            texturesToDelete.clear()
        }
        program = buildProgram()
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord")
        scaleHandle = GLES20.glGetUniformLocation(program, "uScale")
        translateHandle = GLES20.glGetUniformLocation(program, "uTranslate")
        maskRectHandle = GLES20.glGetUniformLocation(program, "uMaskRect")
        textureHandle = GLES20.glGetUniformLocation(program, "uTexture")
        maskHandle = GLES20.glGetUniformLocation(program, "uMask")
        useMaskHandle = GLES20.glGetUniformLocation(program, "uUseMask")
        GLES20.glEnable(GLES20.GL_BLEND)
        // Uploaded bitmaps are premultiplied.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        viewWidth = width.coerceAtLeast(1)
        viewHeight = height.coerceAtLeast(1)
    }

    override fun onDrawFrame(gl: GL10?) {
        deletePendingTextures()
        val color = clearColor
        GLES20.glClearColor(color[0], color[1], color[2], 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (!ready || program == 0) return

        // Pulls the newest tilt; the dispatcher stores it in offset.
        rotation.onChange?.invoke()
        val tilt = offset
        val direction = if (rotation.inverted) -1f else 1f
        val tiltX = (tilt.getOrElse(0) { 0f }) * direction
        val tiltY = (tilt.getOrElse(1) { 0f }) * direction

        GLES20.glUseProgram(program)
        quad.position(0)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(positionHandle)
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        quad.position(0)

        for (layer in layers.sortedBy { it.index }) {
            val bitmap = synchronized(layerCache) { layerCache.get(layer.index) } ?: continue
            val texture = textureFor(layerTextures, layer.index, bitmap)
            if (texture == 0) continue
            val (scaleX, scaleY) = coverScale(bitmap)
            val translateX = tiltX * layer.power.x * MAX_SHIFT
            val translateY = tiltY * layer.power.y * MAX_SHIFT
            GLES20.glUniform2f(scaleHandle, scaleX, scaleY)
            GLES20.glUniform2f(translateHandle, translateX, translateY)

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
            GLES20.glUniform1i(textureHandle, 0)

            val mask = layer.mask
            val maskBitmap = if (mask != null) synchronized(maskCache) { maskCache.get(layer.index) } else null
            val maskTexture = if (mask != null && maskBitmap != null) textureFor(maskTextures, layer.index, maskBitmap) else 0
            if (mask != null && maskBitmap != null && maskTexture != 0) {
                val (maskScaleX, maskScaleY) = coverScale(maskBitmap)
                GLES20.glUniform4f(
                    maskRectHandle,
                    tiltX * mask.power.x * MAX_SHIFT,
                    tiltY * mask.power.y * MAX_SHIFT,
                    maskScaleX,
                    maskScaleY,
                )
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture)
                GLES20.glUniform1i(maskHandle, 1)
                GLES20.glUniform1f(useMaskHandle, 1f)
            } else {
                GLES20.glUniform4f(maskRectHandle, 0f, 0f, 1f, 1f)
                GLES20.glUniform1f(useMaskHandle, 0f)
            }
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(texCoordHandle)
    }

    /** Half extents in clip space that make [bitmap] cover the surface, plus the shift margin. */
    private fun coverScale(bitmap: Bitmap): Pair<Float, Float> {
        val viewAspect = viewWidth / viewHeight.toFloat()
        val imageAspect = bitmap.width / bitmap.height.coerceAtLeast(1).toFloat()
        val margin = 1f + MAX_SHIFT
        return if (imageAspect > viewAspect) {
            Pair(imageAspect / viewAspect * margin, margin)
        } else {
            Pair(margin, viewAspect / imageAspect * margin)
        }
    }

    private fun textureFor(textures: SparseIntArray, index: Int, bitmap: Bitmap): Int {
        synchronized(texturesToDelete) {
            val existing = textures.get(index, 0)
            if (existing != 0) return existing
        }
        if (bitmap.isRecycled) return 0
        val created = WallpaperUtils.loadTexture(bitmap)
        if (created != 0) {
            synchronized(texturesToDelete) { textures.put(index, created) }
        }
        return created
    }

    private fun deletePendingTextures() {
        val names = synchronized(texturesToDelete) {
            if (texturesToDelete.isEmpty()) return
            val copy = texturesToDelete.toIntArray()
            texturesToDelete.clear()
            copy
        }
        GLES20.glDeleteTextures(names.size, names, 0)
    }

    private fun buildProgram(): Int {
        val vertex = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER)
        val fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER)
        val id = GLES20.glCreateProgram()
        GLES20.glAttachShader(id, vertex)
        GLES20.glAttachShader(id, fragment)
        GLES20.glLinkProgram(id)
        // The program keeps the compiled code; the shader objects can go.
        GLES20.glDeleteShader(vertex)
        GLES20.glDeleteShader(fragment)
        val status = IntArray(1)
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) {
            GLES20.glDeleteProgram(id)
            return 0
        }
        return id
    }

    private fun compileShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }
}
