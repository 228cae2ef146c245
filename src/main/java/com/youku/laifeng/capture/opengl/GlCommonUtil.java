/*
 * Wraps the GLES20 calls the filters repeat: making an empty output texture, deleting it, logging
 * a pending error, and compiling two shaders into a linked program. Failures are logged through
 * CaptureLog.w, which writes even when debug logging is off, and the caller receives id 0.
 */
package com.youku.laifeng.capture.opengl;

import android.opengl.GLES20;

import com.youku.laifeng.capture.log.CaptureLog;

/**
 * GL helpers of the capture filters: blank textures, programs and error checks.
 */
public class GlCommonUtil {

    /** A new 2D texture of the given size, format and type, with no pixels; its id. */
    public static int createBlankTexture2DId(int width, int height, int format, int type) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // A null pixel pointer allocates width x height storage without filling it. The format is
        // passed as both the internal format and the pixel format, since GLES 2.0 requires the two
        // to match.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, type, null);
        // Linear filtering with clamping at the edges and no mipmaps, which GLES 2.0 needs before
        // a texture whose sides are not powers of two, such as 720x1280, can be sampled.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    public static void deleteGLTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    /** Logs the pending GL error, if any, with the operation that caused it. */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            CaptureLog.w(op + ": glError " + error);
        }
    }

    /** Compiles and links a program; 0 when it fails. */
    public static int loadProgram(String vertexShader, String fragmentShader) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        // If only one shader compiled, the other is 0 here; GL ignores a delete of 0, so both
        // calls do no harm.
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The linked program keeps its attached shaders until the program itself is deleted, so
        // the shader objects can be flagged for deletion now.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] == 0) {
            CaptureLog.w("link program failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            CaptureLog.w("compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
