package render

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Draws the video wallpaper's frames with OpenGL ES 2: the player decodes into [surfaceTexture]
 * (bound to the external texture [textureIds][0]) and each frame is drawn centre-cropped to the
 * surface. Must be used on the thread that owns the GL context ([onSurfaceCreated] first).
 */
class VideoRenderer : Player.Listener {

    /** GL texture names; index 0 is the external (OES) texture the video is decoded into. */
    val textureIds = IntArray(1)

    var surfaceTexture: SurfaceTexture? = null

    var player: ExoPlayer? = null

    /** Size of the video frames (the texture's default buffer size). */
    var bufferWidth = 1
    var bufferHeight = 1

    /** Presentation times of the first and the latest frame drawn, in nanoseconds. */
    var firstFrameTime = 0L
    var lastFrameTime = 0L

    /** Called (on any thread) when a new frame is ready; the host then requests a redraw. */
    var onRedraw: (() -> Unit)? = null

    private var surfaceWidth = 1
    private var surfaceHeight = 1
    @Volatile
    private var frameAvailable = false
    private var program = 0
    private val texMatrix = FloatArray(16)
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(QUAD); position(0) }

    fun onSurfaceCreated() {
        GLES20.glGenTextures(1, textureIds, 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0])
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        program = buildProgram()
    }

    fun onSurfaceChanged(width: Int, height: Int) {
        surfaceWidth = maxOf(width, 1)
        surfaceHeight = maxOf(height, 1)
        GLES20.glViewport(0, 0, width, height)
    }

    fun onFrameAvailable() {
        frameAvailable = true
        onRedraw?.invoke()
    }

    fun onDrawFrame() {
        val texture = surfaceTexture
        if (texture != null && frameAvailable) {
            frameAvailable = false
            texture.updateTexImage()
            texture.getTransformMatrix(texMatrix)
            val time = texture.timestamp
            if (firstFrameTime == 0L) firstFrameTime = time
            lastFrameTime = time
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (texture == null || program == 0) return
        GLES20.glUseProgram(program)
        // Centre crop: the axis where the video is relatively larger is scaled beyond the view.
        val videoRatio = bufferWidth.toFloat() / bufferHeight
        val viewRatio = surfaceWidth.toFloat() / surfaceHeight
        val scaleX = if (videoRatio > viewRatio) videoRatio / viewRatio else 1f
        val scaleY = if (videoRatio > viewRatio) 1f else viewRatio / videoRatio
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scaleX, scaleY)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0])
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
        quad.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        if (videoSize.width > 0 && videoSize.height > 0) {
            bufferWidth = videoSize.width
            bufferHeight = videoSize.height
            surfaceTexture?.setDefaultBufferSize(bufferWidth, bufferHeight)
        }
    }

    /** Frees the texture and the player's link to it (GL thread). */
    fun release() {
        player?.removeListener(this)
        surfaceTexture?.release()
        surfaceTexture = null
        if (textureIds[0] != 0) GLES20.glDeleteTextures(1, textureIds, 0)
        if (program != 0) GLES20.glDeleteProgram(program)
        program = 0
    }

    private fun buildProgram(): Int {
        val vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER)
        val fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER)
        val id = GLES20.glCreateProgram()
        GLES20.glAttachShader(id, vertex)
        GLES20.glAttachShader(id, fragment)
        GLES20.glLinkProgram(id)
        return id
    }

    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    companion object {
        /** x, y, s, t for a full-screen triangle strip. */
        private val QUAD = floatArrayOf(
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
        )

        private const val VERTEX_SHADER = """
            attribute vec4 aPosition;
            attribute vec4 aTexCoord;
            uniform mat4 uTexMatrix;
            uniform vec2 uScale;
            varying vec2 vTexCoord;
            void main() {
                gl_Position = vec4(aPosition.x * uScale.x, aPosition.y * uScale.y, 0.0, 1.0);
                vTexCoord = (uTexMatrix * aTexCoord).xy;
            }
        """

        private const val FRAGMENT_SHADER = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTexCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTexCoord);
            }
        """
    }
}
