/*
 * Owns a beauty filter and one off-screen framebuffer whose colour attachment is a texture sized
 * to the surface. Calls run in the order init, setSurfaceSize (again on every size change),
 * renderFrame once per frame, then release. The GL calls here need the thread whose GL context is
 * current. Until both the filter and the framebuffer exist, renderFrame hands back the camera
 * texture unchanged.
 */
package com.obviren.university.app.app.tab.my.person_thehost.player_ui.beauty

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import com.obviren.university.app.app.tab.my.person_thehost.player_ui.filter.BeautyFilter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Draws each camera frame through the beauty filter into its own texture and hands that texture
 * back to the push manager. Lives between init (surface created) and release (surface destroyed).
 */
class BeautyRenderer {
    private var filter: BeautyFilter? = null
    /**
     * 0 means no framebuffer yet or already freed; renderFrame and releaseFrameBuffer both test
     * for it.
     */
    private var frameBuffer = 0
    private var outputTexture = 0
    /**
     * Identity matrix, passed unchanged to every draw.
     */
    private val matrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    /**
     * The four corners of clip space, two floats each: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private val vertices = floatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
    /**
     * Texture corners in the same order as the vertices, so each vertex samples the matching
     * corner of the input texture.
     */
    private val texCoords = floatBuffer(floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f))

    fun init(context: Context) {
        filter = BeautyFilter(context)
    }

    fun setSurfaceSize(width: Int, height: Int) {
        filter?.setSize(width, height)
        // Frees the previous pair first. A resize from 720x1280 to 1080x1920 leaves only the new
        // 1080x1920 texture.
        releaseFrameBuffer()
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        outputTexture = ids[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexture)
        // A null pixel pointer only allocates storage for width x height RGBA; the draw fills it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glGenFramebuffers(1, ids, 0)
        frameBuffer = ids[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTexture, 0)
        // Unbinds so later drawing goes to the default framebuffer again, not into this texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    /** Returns the filtered texture, or the camera texture itself before the surface has a size. */
    fun renderFrame(texId: Int, width: Int, height: Int): Int {
        val beauty = filter ?: return texId
        // No framebuffer means setSurfaceSize has not run since init or release, so the frame
        // passes through unfiltered.
        if (frameBuffer == 0) return texId
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
        // The viewport follows the frame size passed in for this call, not the size given to
        // setSurfaceSize.
        GLES20.glViewport(0, 0, width, height)
        beauty.draw(matrix, vertices, 0, 4, 2, 8, texCoords, texId, 8)
        // Restores the default framebuffer before returning, as in setSurfaceSize.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        return outputTexture
    }

    fun release() {
        filter?.destroy()
        // Clearing the filter makes any later renderFrame pass the camera texture through.
        filter = null
        releaseFrameBuffer()
    }

    private fun releaseFrameBuffer() {
        if (frameBuffer != 0) GLES20.glDeleteFramebuffers(1, intArrayOf(frameBuffer), 0)
        if (outputTexture != 0) GLES20.glDeleteTextures(1, intArrayOf(outputTexture), 0)
        // Reset to 0 so a second release or resize does not delete the same ids again.
        frameBuffer = 0
        outputTexture = 0
    }

    /**
     * Direct buffer in native byte order, 4 bytes per float. The position goes back to 0 after
     * put, so readers start at the first value.
     */
    private fun floatBuffer(values: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(values); position(0) }
}
