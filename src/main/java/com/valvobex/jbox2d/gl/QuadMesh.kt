package com.valvobex.jbox2d.gl

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * A unit quad (-1..1 on both axes) for GL_TRIANGLE_FAN with 6 vertices: the centre, the four
 * corners and the first corner again. Each vertex is x, y, u, v (16 bytes); v = 0 is the bitmap's
 * top row, at y = 1.
 */
internal class QuadMesh {
    val vertices = VertexArray(
        floatArrayOf(
            0f, 0f, 0.5f, 0.5f,
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            1f, 1f, 1f, 0f,
            -1f, 1f, 0f, 0f,
            -1f, -1f, 0f, 1f,
        )
    )
}

/** Floats in a direct, native-order buffer that GL can read from. */
internal class VertexArray(data: FloatArray) {
    val buffer: FloatBuffer = ByteBuffer.allocateDirect(data.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .apply {
            put(data)
            position(0)
        }
}
