/*
 * Draws a texture bound to the external OES target as one triangle strip, using a shader program
 * built at construction. The constructor creates the program and caches the attribute and uniform
 * locations. draw then runs the template steps in a fixed order: use the program, bind the texture
 * to unit 0, upload the matrix and attribute pointers, clear and draw, disable the attributes,
 * unbind, and release the program. Subclasses swap the shader in createProgram and add uniforms by
 * overriding getLocations and setDrawParams, calling super first. Every call needs a GL context
 * that is current on the calling thread.
 */
package com.obviren.university.app.app.tab.my.person_thehost.player_ui.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.obviren.university.app.R;
import com.obviren.university.app.app.tab.my.person_thehost.player_ui.beauty.ShaderUtils;

import java.nio.FloatBuffer;

/**
 *  描述: 这是基于纹理的滤镜
 **/
public class GlTextureFilter extends BaseGlFilter implements GlFilter {

    private int positionHandle; // 顶点坐标句柄
    private int textureCoordHandle; // 纹理坐标句柄
    private int mvpMatrixHandle; // 总变换矩阵句柄
    private int textureHandle; // 纹理句柄

    protected int programHandle; // 程序句柄
    protected int outputWidth;
    protected int outputHeight;

    public GlTextureFilter(Context context) {
        // createProgram is overridable and runs before any subclass constructor body, so an
        // override may use only static state and its argument; a return of 0 means no program was
        // built, and the constructor throws.
        programHandle = createProgram(context);
        if (programHandle == 0) {
            throw new RuntimeException("Unable to create program");
        }
        getLocations();
    }

    @Override
    public void destroy() {
        GLES20.glDeleteProgram(programHandle);
        // -1 marks the program as deleted.
        programHandle = -1;
    }

    @Override
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int first, int count,
                     int coordsPerVertex, int vertexStride, FloatBuffer texBuffer, int texId, int texStride) {
        ShaderUtils.log("draw start");
        // The program must be current before setDrawParams, because glUniform calls apply to the
        // program in use.
        useProgram();
        bindTexture(texId);
        setDrawParams(mvpMatrix, vertexBuffer, coordsPerVertex, vertexStride, texBuffer, texStride);
        drawArrays(first, count);
        disableAttribArrays();
        unbindTexture();
        unuseProgram();
    }

    @Override
    public void setSize(int width, int height) {
        // A zero width or height is ignored, and the last stored size is kept.
        if (width == 0 || height == 0) {
            return;
        }

        if (width != outputWidth || height != outputHeight) {
            outputWidth = width;
            outputHeight = height;
        }
    }

    @Override
    protected void setDrawParams(float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex,
                                 int vertexStride, FloatBuffer texBuffer, int texStride) {
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex, GLES20.GL_FLOAT, false,
                vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        // Texture coordinates are always read as two floats per vertex, whatever coordsPerVertex
        // is.
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false,
                texStride, texBuffer);
    }

    @Override
    protected void bindTexture(int texId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        //这里使用的纹理特殊的纹理，相机预览的纹理，类型必须是这个
        GLES20.glBindTexture(getTextureTarget(), texId);
        // The sampler reads texture unit 0, which matches the glActiveTexture call above.
        GLES20.glUniform1i(textureHandle, 0);
    }

    @Override
    protected int createProgram(Context context) {
        return ShaderUtils.loadProgram(context, R.raw.vertex_shader, R.raw.fragment_shader_no_filter);
    }

    @Override
    protected void useProgram() {
        GLES20.glUseProgram(programHandle);
    }

    @Override
    protected void unuseProgram() {
        GLES20.glUseProgram(0);
    }

    @Override
    protected void drawArrays(int first, int count) {
        // Each draw first fills the target with opaque black, so nothing drawn earlier remains;
        // with count 4 the strip draws a quad as two triangles.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, first, count);
    }

    @Override
    protected void getLocations() {
        textureHandle = GLES20.glGetUniformLocation(programHandle, "uTexture");
        positionHandle = GLES20.glGetAttribLocation(programHandle, "aPosition");
        mvpMatrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        textureCoordHandle = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
    }

    @Override
    protected void disableAttribArrays() {
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
    }
    /**
     * 这是的绑定纹理的类型
     *
     * @return {@link GLES11Ext#GL_TEXTURE_EXTERNAL_OES}
     */
    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
    @Override
    protected void unbindTexture() {
        GLES20.glBindTexture(getTextureTarget(), 0);
    }

}
