/*
 * Turns two raw resource ids into a linked GL program. readRaw loads each shader source as UTF-8
 * text, compile builds one shader, and loadProgram links the pair. Each stage returns 0 for
 * failure. log reports the GL error left pending after a step. All GL calls need a current GL
 * context.
 */
package com.obviren.university.app.app.tab.my.person_thehost.player_ui.beauty;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the GL programs of the host's camera filters from the shader sources in res/raw.
 */
public final class ShaderUtils {
    /**
     * Static helpers only; no instances.
     */
    private ShaderUtils() {
    }

    /** Compiles and links the two raw shaders; returns the program handle, or 0 when either fails. */
    public static int loadProgram(Context context, int vertexRes, int fragmentRes) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, readRaw(context, vertexRes));
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, readRaw(context, fragmentRes));
        // Both shaders are compiled before this check; either one returning 0 makes the whole call
        // return 0.
        if (vertex == 0 || fragment == 0) return 0;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // A failed link deletes the program, so callers only ever receive handles that linked.
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile deletes the shader and returns 0 instead of a handle.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static String readRaw(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read error yields an empty source rather than an exception.
            return "";
        }
    }

    /** Logs the GL error the step left behind, if any. */
    public static void log(String step) {
        // glGetError returns and clears one recorded error flag, so call this right after the step
        // being checked.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) Log.e("ShaderUtils", step + ": glError " + error);
    }
}
