/*
 * Turns shader source text into GL programs: loadFromAssetsFile reads an asset into a string, and
 * createProgram compiles the vertex and fragment sources through loadShader, then attaches and
 * links them. Every failure is logged and reported as 0 (or null for a source), so callers need
 * only test the returned id. A null from loadFromAssetsFile can be passed straight to
 * createProgram, which then returns 0.
 */
package com.rendanix.global.opengl;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads shader sources from the assets and builds GL programs from them. Needs a current GL
 * context (the renderer's thread), except loadFromAssetsFile.
 */
public final class ShaderUtil {
    private static final String TAG = "ShaderUtil";

    private ShaderUtil() {
    }

    /** The text of the asset, or null when it can't be read. */
    public static String loadFromAssetsFile(String fileName, Resources resources) {
        InputStream in = null;
        try {
            in = resources.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // Each chunk is written with the count actually read, so a short final read adds no
            // leftover bytes from the previous pass.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decodes as UTF-8 and turns CRLF endings into LF, so "a\r\nb" becomes "a\nb".
            return new String(out.toByteArray(), "UTF-8").replaceAll("\\r\\n", "\n");
        } catch (IOException e) {
            Log.e(TAG, "can't read " + fileName, e);
            return null;
        } finally {
            // in stays null when open itself threw, so there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Logs every pending GL error, tagged with op. */
    public static void checkGlError(String op) {
        int error;
        // glGetError returns one error flag per call and clears it, so the loop drains every
        // pending flag until GL_NO_ERROR.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
        }
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        // 0 is GL's "no object" id and is passed back unchanged, so createProgram can treat it as
        // a failure.
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // The info log is read before the shader is deleted, because it is lost afterwards.
        if (compiled[0] == 0) {
            Log.e(TAG, "can't compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** The linked program, or 0 when a source is missing or doesn't compile or link. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        if (vertexSource == null || fragmentSource == null) {
            return 0;
        }
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, fragmentShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // The program is deleted here so a failed link does not keep a GL object alive behind the
        // returned 0.
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "can't link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
