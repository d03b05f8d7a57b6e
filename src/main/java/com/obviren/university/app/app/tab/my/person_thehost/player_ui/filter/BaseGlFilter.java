package com.obviren.university.app.app.tab.my.person_thehost.player_ui.filter;

import android.content.Context;

import java.nio.FloatBuffer;

/**
 * Steps of one draw pass, split so subclasses can override single stages. GlTextureFilter.draw
 * runs them in this order: use, bind, set params, draw, disable, unbind, unuse. Its constructor
 * runs createProgram and getLocations once.
 */
public abstract class BaseGlFilter {

    /**
     * 创建纹理程序
     *
     * @param context 上下文
     * @return 纹理程序
     */
    protected abstract int createProgram(Context context);

    /**
     * 使用纹理程序
     */
    protected abstract void useProgram();

    /**
     * 取消纹理程序
     */
    protected abstract void unuseProgram();

    /**
     * 获取参数句柄
     */
    protected abstract void getLocations();

    /**
     * 设置绘制参数
     */
    protected abstract void setDrawParams(float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex,
                                          int vertexStride, FloatBuffer texBuffer, int texStride);

    /**
     * 绑定纹理
     *
     * @param textureId 从摄像头得到的纹理 ID
     */
    protected abstract void bindTexture(int textureId);

    /**
     * 绘制
     *
     * @param first 绘制起始点
     * @param count 绘制的点数
     */
    protected abstract void drawArrays(int first, int count);

    /**
     * 设置属性不可用
     */
    protected abstract void disableAttribArrays();

    /**
     * 解绑纹理
     */
    protected abstract void unbindTexture();
}
