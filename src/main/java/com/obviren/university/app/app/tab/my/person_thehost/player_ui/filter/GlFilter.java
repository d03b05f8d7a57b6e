/*
 * Contract for a GL filter: draw a texture from matrix and vertex data, record an output size,
 * report the texture target, and release its resources.
 */
package com.obviren.university.app.app.tab.my.person_thehost.player_ui.filter;

import java.nio.FloatBuffer;

public interface GlFilter {

    void destroy();

    void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int first, int count,
              int coordsPerVertex, int vertexStride, FloatBuffer texBuffer, int texId, int texStride);

    void setSize(int width, int height);

    int getTextureTarget();

}
