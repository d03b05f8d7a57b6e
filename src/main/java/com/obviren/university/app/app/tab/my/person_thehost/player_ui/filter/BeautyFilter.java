/*
 * Beauty-effect variant of the texture filter: it loads the beauty fragment shader instead of the
 * plain one, looks up one extra uniform, and uploads a fixed two-component step offset on each
 * draw after the base class has set its matrix and attributes.
 */
package com.obviren.university.app.app.tab.my.person_thehost.player_ui.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.obviren.university.app.R;
import com.obviren.university.app.app.tab.my.person_thehost.player_ui.beauty.ShaderUtils;

import java.nio.FloatBuffer;

/**
 *  描述: 美颜滤镜类
 **/
public class BeautyFilter extends GlTextureFilter {

    private static final float[] STEP_OFFSET = {2.0f, 2.0f};

    static {
        // Runs once at class load, so {2.0, 2.0} becomes {2/90, 2/160}, about {0.0222, 0.0125}.
        STEP_OFFSET[0] /= 90;
        STEP_OFFSET[1] /= 160;
    }

    /**
     * Set in getLocations, which runs inside the super constructor; because the field has no
     * initializer, that value is not overwritten when super returns.
     */
    private int singleStepOffsetHandle; // 大小偏移句柄

    public BeautyFilter(Context context) {
        super(context);
    }

    @Override
    protected int createProgram(Context context) {
        return ShaderUtils.loadProgram(context, R.raw.vertex_shader, R.raw.fragment_shader_beauty);
    }

    @Override
    protected void getLocations() {
        super.getLocations();
        singleStepOffsetHandle = GLES20.glGetUniformLocation(programHandle, "singleStepOffset");
    }

    @Override
    protected void setDrawParams(float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex,
                                 int vertexStride, FloatBuffer texBuffer, int texStride) {
        super.setDrawParams(mvpMatrix, vertexBuffer, coordsPerVertex, vertexStride, texBuffer, texStride);
        GLES20.glUniform2fv(singleStepOffsetHandle, 1, STEP_OFFSET, 0);
    }
}
